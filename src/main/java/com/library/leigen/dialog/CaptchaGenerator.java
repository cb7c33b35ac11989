/*
 * Draws a four-character code of digits and lowercase letters onto a 200×100 bitmap and keeps that
 * code so it can be compared later. createCaptchaImage resets the drawing position, picks the code
 * and fills a light grey background. For each character it applies a random color, boldness, skew,
 * underline and strike-through, then steps right and draws. One shared instance and one
 * StringBuilder are reused across calls, so getText returns the code of the most recent image.
 */
package com.library.leigen.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class CaptchaGenerator {

    private static final int CODE_LENGTH = 4;
    private static final int TEXT_SIZE = 60;

    private static final int START_X = 0;
    private static final int STEP_X_BASE = 20;
    private static final int STEP_X_RANGE = 15;
    private static final int BASE_Y = 70;
    private static final int RANGE_Y = 15;

    private static final int IMAGE_WIDTH = 200;
    private static final int IMAGE_HEIGHT = 100;

    private static final char[] CHARS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                    'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
                    'u', 'v', 'w', 'x', 'y', 'z'};

    private static final int BACKGROUND_COLOR = Color.rgb(238, 238, 238);

    private int posX, posY;
    private String text;
    /**
     * Shared by randomColor and generateText. Each clears it first, and generateText turns it into
     * a String before any color is built, so the code is not overwritten.
     */
    private StringBuilder textBuilder = new StringBuilder();

    private Random random = new Random();
    private static CaptchaGenerator instance;

    /**
     * Creates one instance on the first call; later calls get the same object, along with its last
     * code.
     */
    public static CaptchaGenerator getInstance() {
        if (instance == null)
            instance = new CaptchaGenerator();
        return instance;
    }

    private int randomColor() {
        textBuilder.delete(0, textBuilder.length());   //清空StringBuilder
        for (int i = 0; i < 3; i++) {
            // Each channel is 0 to 237, written as two hex digits (10 becomes "0a"), so no text
            // color equals the 238 grey background.
            String tmp = Integer.toHexString(random.nextInt(238));
            if (tmp.length() == 1)
                tmp = "0" + tmp;
            textBuilder.append(tmp);
        }
        return Color.parseColor("#" + textBuilder.toString());
    }

    private void advancePosition() {
        // x moves right by 20 to 34 pixels per character, so four characters start between x 20
        // and 136. y is picked anew each time in 70 to 84, a baseline inside the 100-pixel height.
        posX += random.nextInt(STEP_X_RANGE) + STEP_X_BASE;
        posY = random.nextInt(RANGE_Y) + BASE_Y;
    }

    public Bitmap createCaptchaImage() {
        posX = START_X;
        posY = 0;

        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The code is stored in the field before drawing, so getText matches this image.
        text = generateText();

        canvas.drawARGB(0, 0, 0, 0);
        // drawColor paints the whole bitmap opaque grey over the transparent fill above.
        canvas.drawColor(BACKGROUND_COLOR);

        Paint paint = new Paint();
        paint.setTextSize(TEXT_SIZE);   //设置字体大小
        //绘制字符
        for (int i = 0; i < text.length(); i++) {
            applyRandomPaintStyle(paint);
            advancePosition();
            canvas.drawText("" + text.charAt(i), posX, posY, paint);
        }

        canvas.save();  //保存Canvas状态
        canvas.restore();

        return bitmap;
    }

    public String generateText() {
        textBuilder.delete(0, textBuilder.length());   //清空StringBuilder
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Each of the 36 characters is equally likely and picked independently, so repeats are
            // allowed.
            textBuilder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return textBuilder.toString();
    }

    public String getText() {
        return text;
    }

    private void drawNoiseLine(Canvas canvas, Paint paint) {
        // Draws one 1-pixel line in a random color between two random points inside the image
        // bounds.
        int lineColor = randomColor();

        int startX = random.nextInt(IMAGE_WIDTH);
        int startY = random.nextInt(IMAGE_HEIGHT);
        int stopX = random.nextInt(IMAGE_WIDTH);
        int stopY = random.nextInt(IMAGE_HEIGHT);

        paint.setStrokeWidth(1);
        paint.setColor(lineColor);

        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    private void applyRandomPaintStyle(Paint paint) {
        paint.setColor(randomColor());
        paint.setFakeBoldText(random.nextBoolean());
        // The skew is 0.0 to 1.0 in steps of 0.1, then given a random sign.
        float skewX = random.nextInt(11) / 10f;
        skewX = random.nextBoolean() ? skewX : -skewX;
        paint.setTextSkewX(skewX);  //float类型参数，负数表示右斜，正数左斜
        paint.setUnderlineText(random.nextBoolean());   //true为下划线，false为无
        paint.setStrikeThruText(random.nextBoolean());  //true为删除线，false为无
    }

}
