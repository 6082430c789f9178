/*
 * Pairs a text with a selection flag, which the constructor always sets to false.
 */
package org.zennora.booster.wifi.extender.mvp.model.pojo;

public final class SelectableText
{
    public String text;
    public boolean selected;

    public SelectableText(String text)
    {
        this.text = text;
        this.selected = false;
    }
}
