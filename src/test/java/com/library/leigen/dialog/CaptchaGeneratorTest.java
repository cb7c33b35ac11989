/*
 * Checks that the captcha singleton draws a 200×100 bitmap and that getText, called afterwards on
 * the same instance, returns a four-character code of digits and lowercase letters.
 */
package com.library.leigen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptchaGeneratorTest {

    @Test
    public void imageIs200By100WithAFourCharacterCode() {
        Bitmap image = CaptchaGenerator.getInstance().createCaptchaImage();
        assertEquals(200, image.getWidth());
        assertEquals(100, image.getHeight());
        String code = CaptchaGenerator.getInstance().getText();
        assertTrue(code, code.matches("[0-9a-z]{4}"));
    }
}
