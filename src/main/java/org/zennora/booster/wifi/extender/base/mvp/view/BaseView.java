package org.zennora.booster.wifi.extender.base.mvp.view;

import org.zennora.booster.wifi.extender.base.core.Presenter;

/**
 * MVP中view的基类
 *
 * 一个presenter至多有一个view
 *
 */
public interface BaseView
{
	/**
	 * 设置对应的presenter
	 */
	void setPresenter(Presenter presenter);
}
