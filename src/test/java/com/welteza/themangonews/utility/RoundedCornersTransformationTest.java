/*
 * Applies the transformation, built with 20 and 2, to a solid red 100x60 bitmap with Glide's
 * bitmap pool, then samples single pixels: points in the margin and in two opposite corners must
 * be transparent, while the centre and points just past the margin stay red.
 */
package com.welteza.themangonews.utility;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The images' rounded corners: transparent corners and margin, the picture kept inside. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornersTransformationTest {

    @Test
    public void cutsTheCornersAndTheMarginAndKeepsTheMiddle() {
        Bitmap source = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        RoundedCornersTransformation rounded = new RoundedCornersTransformation(RuntimeEnvironment.getApplication(), 20, 2);
        Bitmap out = rounded.transform(Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool(), source, 100, 60);

        assertEquals(100, out.getWidth());
        // (1,30) lies in the 2-pixel margin, while (3,30) below is just past it and stays red.
        assertEquals(Color.TRANSPARENT, out.getPixel(1, 30));
        // (4,4) is past the margin but inside the top-left corner's curve, so it is cut too.
        assertEquals(Color.TRANSPARENT, out.getPixel(4, 4));
        assertEquals(Color.TRANSPARENT, out.getPixel(95, 55));
        assertEquals(Color.RED, out.getPixel(50, 30));
        assertEquals(Color.RED, out.getPixel(3, 30));
        assertEquals(Color.RED, out.getPixel(50, 3));
    }
}
