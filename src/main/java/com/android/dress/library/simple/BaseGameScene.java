/*
 * Builds a dress-up scene around one BaseLayer holding the game content, with black strips drawn
 * over the screen edges outside the design area. Each name in Globals.dressType gets a node tag,
 * so a category's items can be found and removed as a group. setDefaultByCategory clears a
 * category's nodes, then looks up each default id in Globals.dressInfo for the current model and
 * passes the result to the subclass's onDressNoConFlict. Subclasses supply dressing, reset,
 * finishing, screenshot, sharing and music.
 */
package com.android.dress.library.simple;

import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.android.dress.library.simple.bean.ModelBean;
import com.android.dress.library.simple.conflict.Conflict;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseGameScene extends Scene {

    // The scene contains one layer
    public BaseLayer layer = new BaseLayer();

    // Currently this game's data mode
    protected ModelBean model;

    // NodeTag, helper for removing childNode based on category
    protected Map<String, Integer> dressTag;

    /**
     * Globals.dressType must be set before construction, and only conflicts already in
     * Globals.conflicts are bound to this scene.
     */
    public BaseGameScene(ModelBean model) {
        this.model = model;
        addChild(layer);

        dressTag = new HashMap<String, Integer>();
        for (int i = 0; i < Globals.dressType.length; i++) {
            // Tags start at 10 and follow array order: for {"hair", "shoes"}, "hair" maps to 10
            // and "shoes" to 11; a repeated name keeps the later tag.
            dressTag.put(Globals.dressType[i], (i + 10));
        }

        // Register conflict
        for (Conflict c : Globals.conflicts) {
            c.registerScene(this);
        }

        // Runs after the layer is added; the masks use z-order 9999 so they draw over the layer.
        drawBlackArea();
    }

    public void drawBlackArea() {
        WYSize s = Director.getInstance().getWindowSize();
        // Left
        ColorLayer maskLayer_Left = ColorLayer.make(new WYColor4B(0, 0, 0, 255));

        maskLayer_Left.setContentSize(Globals.BLACKEDGING_WIDTH, s.height);
        // Anchor (0, 1) with a relative anchor point makes each strip's position its top-left
        // corner; all four strips use the same setup.
        maskLayer_Left.setAnchor(0f, 1f);
        maskLayer_Left.setRelativeAnchorPoint(true);
        maskLayer_Left.setPosition(0, s.height);
        addChild(maskLayer_Left, 9999);

        // Right
        ColorLayer maskLayer_Right = ColorLayer
                .make(new WYColor4B(0, 0, 0, 255));
        maskLayer_Right.setContentSize(Globals.BLACKEDGING_WIDTH, s.height);
        maskLayer_Right.setAnchor(0f, 1f);
        maskLayer_Right.setRelativeAnchorPoint(true);
        // Placed BLACKEDGING_WIDTH in from the right edge so the strip ends exactly at the window
        // width.
        maskLayer_Right.setPosition(s.width - Globals.BLACKEDGING_WIDTH,
                s.height);
        addChild(maskLayer_Right, 9999);

        // top
        ColorLayer maskLayer_top = ColorLayer.make(new WYColor4B(0, 0, 0, 255));
        maskLayer_top.setContentSize(s.width, Globals.BLACKEDGING_HEIGHT);
        maskLayer_top.setAnchor(0f, 1f);
        maskLayer_top.setRelativeAnchorPoint(true);
        maskLayer_top.setPosition(0, s.height);
        addChild(maskLayer_top, 9999);

        // bottom
        ColorLayer maskLayer_bottom = ColorLayer
                .make(new WYColor4B(0, 0, 0, 255));
        maskLayer_bottom.setContentSize(s.width, Globals.BLACKEDGING_HEIGHT);
        maskLayer_bottom.setAnchor(0f, 1f);
        maskLayer_bottom.setRelativeAnchorPoint(true);
        // The top-left corner sits at height BLACKEDGING_HEIGHT, level with the layer's origin, so
        // the strip spans the band between the window's bottom edge and the layer.
        maskLayer_bottom.setPosition(0, Globals.BLACKEDGING_HEIGHT);
        addChild(maskLayer_bottom, 9999);
    }

    public BaseLayer getGameLayer() {
        return layer;
    }

    public ModelBean getModel() {
        return model;
    }

    /** Return the nodeTag of curtain category, based on dressType **/
    public Integer getDressTag(String category) {
        // Returns null for a category that is not in Globals.dressType.
        return dressTag.get(category);
    }

    /** Set default clothes for given model by given category **/
    public void setDefaultByCategory(String category) {
        // A category without defaults only has its current items removed.
        int defaultDress[] = model.getDefaultDress().get(category);
        Integer tag = dressTag.get(category);

        Node[] nodeList = tag != null ? layer.getChildren(tag.intValue()) : null;
        // First, remove the clothes on this category from layer.
        if (tag != null && nodeList != null) {
            for (Node n : nodeList) {
                layer.removeChild(n, true);
            }
        }
        // Second, add default clothes directly to layer, without registering
        // the conflict.
        if (defaultDress != null && defaultDress.length != 0) {
            for (int i = 0; i < defaultDress.length; i++) {
                DressItemInfoWrapper aClothes = findDressInfo(category,
                        defaultDress[i]);
                // An id missing from the model's list yields null, which is passed on to
                // onDressNoConFlict unchanged.
                onDressNoConFlict(aClothes);
            }
        }
    }

    public void removeChildFromLayer(Node[] childList, boolean isClear) {
        if (childList != null) {
            for (Node n : childList) {
                layer.removeChild(n, isClear);
            }
        }
    }

    /** Find the dress item of the current model by category and id **/
    protected DressItemInfoWrapper findDressInfo(String category, int infoId) {
        // Lookup goes by model name first, then by category; the scan returns the first item whose
        // id matches.
        List<DressItemInfoWrapper> clothesList = Globals.dressInfo.get(
                model.getName()).get(category);
        for (DressItemInfoWrapper aClothes : clothesList)
            if (aClothes.id == infoId)
                return aClothes;
        return null;
    }

    @Override
    protected boolean onBackButton() {
        onFinish();
        return false;
    }

    public abstract void onFinish();

    public abstract void onDress(DressItemInfoWrapper clothesInfo);

    /** Only add to layer directly, without registering confliction. **/
    public abstract void onDressNoConFlict(DressItemInfoWrapper clothesInfo);

    public abstract void onReset();

    public abstract void screenshot();

    public abstract void shared();

    public abstract void directlyShare();

    /** Play the background music **/
    public abstract void playBGMusic();
}
