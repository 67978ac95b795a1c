/*
 * Gives a fragment the same wiring as the page activity: a subclass-made presenter, refresh and
 * load-more gestures from an optional pull layout, and prompt states rendered through a cached
 * helper. Unlike the activity, the presenter is paused and resumed by user-visibility changes
 * reported by the base fragment rather than by onResume and onPause. The presenter's onDestroy
 * still follows the fragment's own destroy. Each presenter call here uses ?., so a missing
 * presenter or pull layout makes those calls do nothing instead of throwing.
 */
package com.teltaza.base.ui.fragment

import android.os.Bundle
import android.view.View
import com.teltaza.base.R
import com.teltaza.base.presenter.AbsPagePresenter
import com.teltaza.base.presenter.view.IPageView
import com.teltaza.base.widgets.PromptLayoutHelper
import com.teltaza.base.widgets.refreshview.PullToRefreshLayout

abstract class AbsPageFragment : BaseFragment(), IPageView {

    protected var mPullLayout: PullToRefreshLayout? = null
    protected var mPromptLayoutHelper: PromptLayoutHelper? = null
    private var mPageBusiness: AbsPagePresenter<*>? = null

    override fun onCreateContent(savedInstanceState: Bundle?) {
        // The presenter is created in onCreateContent, before initPullLayout, so the refresh
        // listeners find it; the calls use ?. and do not throw if it is missing.
        mPageBusiness = onCreatePage(savedInstanceState)
        initPullLayout()
        mPageBusiness?.onCreate()
    }

    private fun initPullLayout() {
        // The nullable cast keeps a missing pull_layout view as null, which onInitPullLayout then
        // skips.
        val pullLayout = findView(R.id.pull_layout) as PullToRefreshLayout?
        onInitPullLayout(pullLayout)
    }

    /**
     * Not open here, unlike the activity's version, so subclasses cannot replace this wiring.
     */
    protected fun onInitPullLayout(pullLayout: PullToRefreshLayout?) {
        if (pullLayout == null) {
            return
        }
        mPullLayout = pullLayout
        pullLayout.setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(layout: PullToRefreshLayout) {
                onPullRefresh()
            }

            override fun onLoadMore(layout: PullToRefreshLayout) {
                mPageBusiness?.loadMore()
            }
        })
    }

    protected fun onPullRefresh() {
        // true marks the pull gesture, while the network-error retry passes false.
        mPageBusiness?.loadData(true)
    }

    protected abstract fun onCreatePage(savedInstanceState: Bundle?): AbsPagePresenter<*>

    /**
     * The presenter is paused whenever the page turns invisible, not only when the host pauses;
     * firstChange is only passed on to the base.
     */
    override fun onUserVisibleChanged(isVisibleToUser: Boolean, firstChange: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser, firstChange)
        if (isVisibleToUser) {
            mPageBusiness?.onResume()
        } else {
            mPageBusiness?.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base onDestroy, so the presenter is released last.
        mPageBusiness?.onDestroy()
    }

    override fun dismissLoading() {
        getPromptLayoutHelper()?.hide()
    }

    override fun showLoading() {
        getPromptLayoutHelper()?.showLoading()
    }

    override fun showEmpty() {
        // 11: empty-data prompt state
        getPromptLayoutHelper()?.showPrompt(11, null)
    }

    override fun showNetworkError() {
        // 10: network-error prompt state, click reloads
        getPromptLayoutHelper()?.showPrompt(10, View.OnClickListener { mPageBusiness?.loadData(false) })
    }

    // Prefers the pull layout's own helper, else lazily builds one on the page's prompt layout
    protected fun getPromptLayoutHelper(): PromptLayoutHelper? {
        var promptLayoutHelper: PromptLayoutHelper? = null
        val pullLayout = mPullLayout
        if (pullLayout != null) {
            promptLayoutHelper = pullLayout.promptLayoutHelper
        }
        if (promptLayoutHelper != null) {
            return promptLayoutHelper
        }
        // The helper is created at most once and reused; with no prompt view this returns null,
        // and the prompt calls above do nothing.
        val promptLayout: View = findView(R.id.load_prompt_layout) ?: return null
        if (mPromptLayoutHelper == null) {
            mPromptLayoutHelper = PromptLayoutHelper(promptLayout)
        }
        return mPromptLayoutHelper
    }

    override fun showForceUpdateFinish(result: Int) {
        // Does nothing when the fragment has no pull layout, since mPullLayout is then null.
        mPullLayout?.refreshFinish(result)
    }

    override fun showLoadMoreFinish(result: Int) {
        mPullLayout?.loadMoreFinish(result)
    }

}
