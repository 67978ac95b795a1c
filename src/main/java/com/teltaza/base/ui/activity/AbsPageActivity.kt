/*
 * Ties a page presenter to this activity's lifecycle and to an optional pull-to-refresh layout,
 * and turns the presenter's view callbacks into prompt and refresh states. In onCreate, the
 * subclass supplies the presenter, the pull layout's refresh and load-more gestures are wired to
 * it, and then the presenter's onCreate runs; onResume, onPause and onDestroy are forwarded after
 * the base calls. Loading, empty and error states go through getPromptLayoutHelper, while refresh
 * and load-more completion go to the pull layout when one exists.
 */
package com.teltaza.base.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.teltaza.base.R
import com.teltaza.base.presenter.AbsPagePresenter
import com.teltaza.base.presenter.view.IPageView
import com.teltaza.base.widgets.PromptLayoutHelper
import com.teltaza.base.widgets.refreshview.PullToRefreshLayout

abstract class AbsPageActivity : BaseActivity(), IPageView {

    protected var mPullLayout: PullToRefreshLayout? = null
    protected var mPromptLayoutHelper: PromptLayoutHelper? = null
    private var mPageBusiness: AbsPagePresenter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is set before initPullLayout so the listeners can reach it; onCreatePage
        // returns a non-null presenter, which is what lets the lifecycle methods below use !!.
        mPageBusiness = onCreatePage(savedInstanceState)
        initPullLayout()
        mPageBusiness!!.onCreate()
    }

    private fun initPullLayout() {
        val pullLayout = findViewById<PullToRefreshLayout>(R.id.pull_layout)
        onInitPullLayout(pullLayout)
    }

    /**
     * If no view has the pull_layout id, mPullLayout stays null and every pull-layout call below
     * does nothing.
     */
    protected open fun onInitPullLayout(pullLayout: PullToRefreshLayout?) {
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
        // The helper is built once and cached; a null result, with no pull-layout helper and no
        // prompt view, makes the show and hide calls below do nothing.
        val promptLayout: View = findView(R.id.load_prompt_layout) ?: return null
        if (mPromptLayoutHelper == null) {
            mPromptLayoutHelper = PromptLayoutHelper(promptLayout)
        }
        return mPromptLayoutHelper
    }

    /**
     * Passes true, while the retry in showNetworkError passes false for the same load.
     */
    protected fun onPullRefresh() {
        mPageBusiness?.loadData(true)
    }

    override fun getActivity(): Activity {
        return this
    }

    protected abstract fun onCreatePage(savedInstanceState: Bundle?): AbsPagePresenter<*>

    override fun onResume() {
        super.onResume()
        mPageBusiness!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPageBusiness!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPageBusiness!!.onDestroy()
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

    /**
     * The result code goes to the layout unchanged to end the refresh gesture.
     */
    override fun showForceUpdateFinish(result: Int) {
        mPullLayout?.refreshFinish(result)
    }

    override fun showLoadMoreFinish(result: Int) {
        mPullLayout?.loadMoreFinish(result)
    }

    /**
     * Answers from the base class's isPageVisible.
     */
    override fun isVisibleToUser(): Boolean {
        return isPageVisible()
    }
}
