/*
 * Color layer offset past the left and bottom black edging and sized to the design resolution, so
 * game content sits inside the masked border.
 */
package com.android.dress.library.simple;

import com.wiyun.engine.nodes.ColorLayer;

/* !Note: please use BaseLayer as parent class. */
public class BaseLayer extends ColorLayer {

    private static final String TAG = "BaseLayer";

    public BaseLayer() {
        super();
        setPosition(Globals.BLACKEDGING_WIDTH, Globals.BLACKEDGING_HEIGHT);
        setContentSize(Globals.DESIGN_WIDTH, Globals.DESIGN_HEIGHT);
    }

}
