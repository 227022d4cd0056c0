/*
 * A tree node with a tag, text and child list that serves as a keyed document. find searches
 * depth-first, get returns the found text or an empty string, and set updates the first match or
 * appends a new leaf child. Null tags and texts are ignored, so the fields never hold null.
 */
package com.lanravel.warrior.yueeyou;

import java.util.ArrayList;
import java.util.List;

public class Element {
    private String mTag = "";
    private String mText = "";
    private List<Element> mChildren = new ArrayList<Element>();

    public Element(String tag) {
        if (tag != null) {
            mTag = tag;
        }
    }

    /**
     * 直接新建Text节点
     *
     * @param tag  Text节点名
     * @param text Text节点内容
     */
    public Element(String tag, String text) {
        if (tag != null) {
            mTag = tag;
        }
        if (text != null) {
            mText = text;
        }
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        if (tag != null) {
            mTag = tag;
        }
    }

    public Element find(String tag) {
        // Tags compare case-insensitively, and this node is checked before its children, so the
        // first match in pre-order is returned.
        if (mTag.equalsIgnoreCase(tag)) {
            return this;
        }

        if (mChildren == null || mChildren.isEmpty()) {
            return null;
        }
        for (Element e : mChildren) {
            Element found = e.find(tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * 从当前节点递归搜索子孙节点，找到了返回子孙节点的内容 没找到返回空串
     */
    public String get(String tag) {
        Element e = find(tag);
        return (e != null) ? e.getText() : "";
    }

    public void set(String tag, String text) {
        Element e = find(tag);
        // A missing tag becomes a direct child of this node, not of a deeper one; set("a","x") on
        // a root tagged "a" changes the root's own text.
        if (e == null) {
            mChildren.add(new Element(tag, text));
        } else {
            e.setText(text);
        }
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        if (text != null) {
            mText = text;
        }
    }

    public List<Element> getChildren() {
        return mChildren;
    }

    public boolean isLeaf() {
        return (mChildren == null || mChildren.size() == 0);
    }
}
