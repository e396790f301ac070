package com.evrivel.view.tagview.widget;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : This class is used to temporarily store Tag data.
 *              这个类用于临时存储Tag数据.
 * </pre>
 */
public class Tag implements Serializable {

    /**
     * Changing this value makes earlier serialized Tag data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2684657309332033242L;

    /**
     * unique id
     * 唯一标识
     */
    private int id;

    /**
     * The tag title
     * tag文本标题
     */
    private String title;

    /**
     * The tag background resource
     * tag背景资源
     */
    private int backgroundResId;

    /**
     * The tag state
     * tag 选定状态
     */
    private boolean isChecked;

    /**
     * The tag left drawable resource
     * tag 左侧图片
     */
    private int leftDrawableResId;

    /**
     * The tag right drawable resource
     * tag 右侧图片
     */
    private int rightDrawableResId;

    /**
     * Leaves id 0, title null, all resource ids 0 and the tag unchecked.
     */
    public Tag() {
    }

    /**
     * Sets only id and title; the background, drawables and checked state keep their defaults.
     */
    public Tag(int id, String title) {
        super();
        this.id = id;
        this.title = title;
    }

    /**
     * get whether is selected
     * is selected returns true.
     *
     * @return the is checked
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * set Checked
     *
     * @param isChecked the isChecked to set
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * get tag title
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * set tag title
     *
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * get background Resource
     *
     * @return the backgroundResId
     */
    public int getBackgroundResId() {
        // Returns 0 when no background was set.
        return backgroundResId;
    }

    /**
     * set background Resource
     *
     * @param backgroundResId the backgroundResId to set
     */
    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    /**
     * get tag id
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * set tag id
     *
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * get left drawable
     *
     * @return resource id leftDrawableResId
     */
    public int getLeftDrawableResId() {
        // Returns 0 when no left drawable was set.
        return leftDrawableResId;
    }

    /**
     * set left drawable
     *
     * @param leftDrawableResId the leftDrawableResId to set
     */
    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    /**
     * get right drawable
     *
     * @return resource id rightDrawableResId
     */
    public int getRightDrawableResId() {
        // Returns 0 when no right drawable was set.
        return rightDrawableResId;
    }

    /**
     * set right drawable
     *
     * @param rightDrawableResId the rightDrawableResId to set
     */
    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

}
