/*
 * Base presenter for the MVP layer. The constructor asks createObservables for named Observables
 * and registers itself with each one, and update forwards their notifications to
 * onObservableChanged while the view is alive. The view is held through a WeakReference set by
 * attachView, which also calls setPresenter on the view. Once that reference has been collected,
 * the next update unregisters the presenter from every observable and clears the map instead of
 * forwarding.
 */
package org.zennora.booster.wifi.extender.base.core;

import bolts.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.base.mvp.observer.Observer;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;

/**
 *
 * 这是MVP的Presenter层的基类
 * Presenter实现Observer，监听被观察对象的变化，在onObservableChanged中调用view的相关方法
 *
 */
public abstract class Presenter<T extends BaseView> implements Observer
{
	private Map<String, Observable> observables;
	/**
	 * 对应的view，用弱引用
	 */
	public WeakReference<T>                   view;

	public Presenter()
	{
		// createObservables runs inside this constructor, before subclass field initialisers, so
		// an override can't rely on subclass fields being set.
		observables = this.createObservables();
		if(!AppUtils.isEmpty(observables))
		{
			for(Observable observable : observables.values())
			{
				observable.addObserver(this);
			}
		}

	}

	/**
	 *
	 * 挂载view
	 *
	 * <p>参数 @param view <p/>
	 */
	public void attachView(T view)
	{
		this.view = new WeakReference<T>(view);
		view.setPresenter(this);
	}

	/**
	 * 多种数据可以配合data.getName()实现
	 *
	 */
	@SuppressWarnings("unchecked")
	public final void update(Observable source, Object data)
	{
		// Before attachView has been called, view is null and notifications are dropped.
		if (this.view != null)
		{
			if (this.view.get() == null) // view in GC
			{
				// remove observers
				if (AppUtils.isEmpty(observables) == false)
				{
					for (Observable observable : observables.values())
					{
						if (observable != null)
						{
							observable.removeObserver(this);
						}
					}
				}
				observables.clear();
			} else
				this.onObservableChanged(source, data);
		}
	}
	/**
	 * 在理解设计模式中的观察者模式之后就明白该方法的用意——用于创造要观察的数据<br/>
	 * 用于实现在合适的地方启用观察者模式
	 *
	 * <p>返回 @return 被观察对象具体的实例 <p/>
	 */
	public Map<String, Observable> createObservables()
	{
		return null;
	}

	/**
	 * 观察者的回调，类似于开启的线程在完成后的onPostExecute()
	 */
	public void onObservableChanged(Observable observable, Object data)
	{}

}
