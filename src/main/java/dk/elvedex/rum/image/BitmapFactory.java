package dk.elvedex.rum.image;

import android.graphics.Bitmap;

import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes the app's images: cover previews and raster tiles.
 */
@Singleton
public class BitmapFactory {

    @Inject
    public BitmapFactory() {
    }

    /**
     * @return null when the stream holds no image that can be decoded
     */
    public Bitmap decodeStream(InputStream stream) {
        return android.graphics.BitmapFactory.decodeStream(stream);
    }
}
