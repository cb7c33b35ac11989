/*
 * Eases animation progress along a decaying sine of period 0.15, damped by 2^(-10·input), rising
 * from 0 and settling near 1.
 */
package com.library.leigen.activity.login;

import android.view.animation.LinearInterpolator;

public class ElasticInterpolator extends LinearInterpolator {

    private float period = 0.15f;

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2.0f, -10.0f * input) * Math.sin((input - (period / 4)) * (2.0f * Math.PI) / period) + 1.0);
    }
}
