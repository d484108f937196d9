/*
 * A small view of an activity: get its intent and finish it.
 */
package unnamed;

import android.content.Intent;

public interface IntentHost {

	Intent getIntent();

	void finish();
}
