/*
 * Array helpers that copy an int or object range with System.arraycopy, fill a range, and apply
 * masked defaults before copying.
 */
package unnamed;

import java.util.Arrays;

public abstract class f3 extends Di {
    public static void t(int i, int i2, int i3, int[] iArr, int[] iArr2) {
        Yl.k(iArr, "<this>");
        Yl.k(iArr2, "destination");
        // Copies source [i2, i3) into the destination starting at i, so the length is i3 - i2.
        System.arraycopy(iArr, i2, iArr2, i, i3 - i2);
    }

    public static void u(Object[] oArr, int i, Object[] oArr2, int i2, int i3) {
        Yl.k(oArr, "<this>");
        Yl.k(oArr2, "destination");
        System.arraycopy(oArr, i2, oArr2, i, i3 - i2);
    }

    // Bits 2, 4 and 8 of the mask select the default for each range argument.
    public static void v(Object[] oArr, Object[] oArr2, int i, int i2, int i3, int i4) {
        // With mask 14, all three defaults apply and the whole source is copied to destination
        // index 0.
        if ((i4 & 2) != 0) {
            i = 0;
        }
        if ((i4 & 4) != 0) {
            i2 = 0;
        }
        if ((i4 & 8) != 0) {
            i3 = oArr.length;
        }
        u(oArr, i, oArr2, i2, i3);
    }

    public static void w(Object[] oArr, vg element, int i, int i2) {
        Yl.k(oArr, "<this>");
        // Fills indices i up to but not including i2 with element.
        Arrays.fill(oArr, i, i2, element);
    }
}
