/*
 * A MediaController whose two show overloads do nothing, so its controls never appear while it can
 * still be attached to a player.
 */
package de.lorvovo.downhillskating;

import android.content.Context;
import android.widget.MediaController;

public class MediaControllerHidden extends MediaController {

    public MediaControllerHidden(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Controls stay hidden
    }

    @Override
    public void show(int timeout) {
        // Controls stay hidden
    }
}
