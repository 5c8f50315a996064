package javax.microedition.midlet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.nordanex.ShanZhaiActivity;
import com.nordanex.achieve.AndroidSystem;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * MIDP MIDlet. ShanZhaiActivity builds the MIDlet named by its "midlet" string resource and
 * drives it through getMidletAccess().
 */
public abstract class MIDlet {
	private final MIDletAccess access = new MIDletAccess(this);

	protected MIDlet() {
	}

	/** Entry for the platform's lifecycle calls. */
	public final MIDletAccess getMidletAccess() {
		return access;
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/**
	 * Opens the URL in another application (ACTION_VIEW from the current activity).
	 *
	 * @return false: the MIDlet need not exit first
	 * @throws ConnectionNotFoundException when no application can open it
	 */
	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		try {
			AndroidSystem.instance.getActivity().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			throw new ConnectionNotFoundException(url);
		}
		return false;
	}

	/** Ends the application (the activity and the process). */
	public final void notifyDestroyed() {
		ShanZhaiActivity.getInstance().exit();
	}
}
