/*
 * Orders SelectableText entries by text length, longest first, and reports equal lengths as equal;
 * for example, lengths 5, 12 and 8 sort as 12, 8, 5.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import java.util.Comparator;

import org.zennora.booster.wifi.extender.mvp.model.pojo.SelectableText;

final class TextLengthComparator implements Comparator<SelectableText> {
    TextLengthComparator() {
    }

    @Override
    public final int compare(SelectableText text1, SelectableText text2) {
        if (text1.text.length() > text2.text.length()) {
            return -1;
        }
        return text1.text.length() < text2.text.length() ? 1 : 0;
    }
}
