/*
 * Dialog base that finds a Toolbar by R.id.toolbar once the view is created, applies insets to it
 * and exposes navigation icons, a title and an edit menu. Menu clicks go to the overridable
 * onOKClick and onDeleteClick, and both navigation icons go to onCancelClick, which dismisses by
 * default. Menu items are addressed by position through the MENU_ constants, not by id. Every
 * helper does nothing when the layout has no toolbar.
 */
package com.zalvono.dsrouter.core.widget

import android.os.Bundle
import android.view.View
import androidx.annotation.IntDef
import androidx.appcompat.widget.Toolbar
import com.zalvono.dsrouter.core.R

open class BasicToolBarFragment : BasicDialogFragment() {
    /**
     * Null when the id is missing or names a view that is not a Toolbar; only setToolBar assigns
     * it.
     */
    protected var toolBar: Toolbar? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolBar(view, R.id.toolbar)
        toolBar?.apply {
            ToolbarInsetsHelper.apply(this)
        }
    }

    fun setToolbarShadowVisible(visible: Boolean) {
        // The dimension resource is read in pixels, and 0f removes the shadow.
        toolBar?.elevation = if (visible) {
            resources.getDimension(R.dimen.toolbar_shadow_height)
        } else {
            0f
        }
    }

    fun showCancelNavigationIcon() {
        toolBar?.setNavigationIcon(R.drawable.navi_close)
        toolBar?.setNavigationOnClickListener { onCancelClick() }
    }

    open fun showBackNavigationIcon() {
        toolBar?.setNavigationIcon(R.drawable.navi_back)
        toolBar?.setNavigationOnClickListener { onCancelClick() }
    }

    fun inflateOkMenu() {
        // Inflates the same edit menu, then hides item 1 (save) and shows item 2 (OK); item 0
        // (delete) keeps its inflated visibility.
        inflateSaveMenu()
        setMenuItemVisible(MENU_SAVE_INDEX, false)
        setMenuItemVisible(MENU_OK_INDEX, true)
    }

    fun inflateSaveMenu() {
        val toolBar = toolBar ?: return
        toolBar.inflateMenu(R.menu.edit)
        toolBar.setOnMenuItemClickListener {
            when (it.itemId) {
                // OK and save share one handler; returning true marks the click as handled.
                R.id.menu_ok,
                R.id.menu_save -> {
                    onOKClick()
                    true
                }
                R.id.menu_delete -> {
                    onDeleteClick()
                    true
                }
                else -> false
            }
        }
    }

    open fun onOKClick() {
        // use for override
    }

    open fun onDeleteClick() {
        // use for override
    }

    open fun onCancelClick() {
        dismiss()
    }

    /**
     * Limits the index arguments to the three constants, which lint can check at call sites.
     */
    @IntDef(MENU_DELETE_INDEX, MENU_SAVE_INDEX, MENU_OK_INDEX)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class MenuIndex

    fun setMenuItemEnabled(@MenuIndex itemIdx: Int, enabled: Boolean) {
        toolBar?.let {
            // Positional lookup, so the edit menu must already be inflated and its item order must
            // match the constants.
            val item = it.menu.getItem(itemIdx)
            item?.isEnabled = enabled
        }
    }

    fun setMenuItemVisible(@MenuIndex itemIdx: Int, visible: Boolean) {
        toolBar?.let {
            val item = it.menu.getItem(itemIdx)
            item?.isVisible = visible
        }
    }

    private fun setToolBar(root: View, id: Int) {
        // A safe cast, so a non-Toolbar view gives null rather than throwing.
        toolBar = root.findViewById<View>(id) as? Toolbar
    }

    fun setTitle(resId: Int) {
        toolBar?.setTitle(resId)
    }

    fun setTitle(title: String?) {
        toolBar?.title = title
    }

    companion object {
        const val MENU_DELETE_INDEX = 0
        const val MENU_SAVE_INDEX = 1
        const val MENU_OK_INDEX = 2
    }
}
