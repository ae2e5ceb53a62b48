package app.di;

import java.util.List;

/**
 * Receives the outcome of an image pick or photo capture.
 */
public interface PickCallback
{
    /**
     * Called when nothing was picked
    */
    void onNoResult();

    /**
     * Receives the picked images
    */
    void onResult(List imageList);
}
