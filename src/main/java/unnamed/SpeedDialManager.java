package unnamed;

import com.fenvoro.lemonade.chestnut.model.SpeedDial;

import java.util.ArrayList;

/**
 * The speed dials the engine asks for through ChestnutClient, identified by productId.
 */
public final class SpeedDialManager {
    private static SpeedDialManager instance;

    private final ArrayList<SpeedDial> speedDials = new ArrayList<>();

    public static synchronized SpeedDialManager getInstance() {
        if (instance == null) {
            instance = new SpeedDialManager();
        }
        return instance;
    }

    /** Copies of the speed dials, in order. */
    public synchronized SpeedDial[] getSpeedDials() {
        SpeedDial[] result = new SpeedDial[this.speedDials.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new SpeedDial(this.speedDials.get(i));
        }
        return result;
    }

    /** Removes the speed dial with this id unless it is read-only; true when one was removed. */
    public synchronized boolean removeSpeedDial(String id) {
        for (int i = 0; i < this.speedDials.size(); i++) {
            SpeedDial speedDial = this.speedDials.get(i);
            if (speedDial.productId != null && speedDial.productId.equals(id) && !speedDial.readOnly) {
                this.speedDials.remove(i);
                return true;
            }
        }
        return false;
    }
}
