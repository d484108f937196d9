/*
 * Keeps a list of entries, built from a JSON array or left empty, and reports which implementation
 * classes are registered for a requested type.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConverterList {
    public final ArrayList entries;

    public ConverterList(JSONArray source) {
        ArrayList entries = new ArrayList();

        // A null array yields an empty list, and array elements that are not JSON objects are
        // skipped rather than failing.
        if (source != null) {
            for (int i = 0; i < source.length(); i++) {
                JSONObject obj = source.optJSONObject(i);
                if (obj != null) {
                    PricingPhase entry = new PricingPhase(obj);
                    entries.add(entry);
                }
            }
        }

        this.entries = entries;
    }

    /**
     * If value is already assignable to expectedType, the result is expectedType alone. Otherwise
     * it collects, in list order and without duplicates, each implClass whose interfaceClass
     * accepts value and which is itself assignable to expectedType.
     */
    public final synchronized ArrayList findRegisteredTypes(Class value, Class expectedType) {
        ArrayList result = new ArrayList();

        if (expectedType.isAssignableFrom(value)) {
            result.add(expectedType);
            return result;
        }

        for (ClassPairHolder entry : (ArrayList<ClassPairHolder>) entries) {
            boolean match = entry.interfaceClass.isAssignableFrom(value)
                    && expectedType.isAssignableFrom(entry.implClass);

            if (match && !result.contains(entry.implClass)) {
                result.add(entry.implClass);
            }
        }

        return result;
    }

    /**
     * Both branches create an empty list, so the argument does not change the result.
     */
    public ConverterList(int a) {
        switch (a) {
            case 2:
                this.entries = new ArrayList();
                break;
            default:
                this.entries = new ArrayList();
                break;
        }
    }
}
