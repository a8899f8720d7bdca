/*
 * Binds one device row: a title text, a number text and a marker image whose visibility follows an
 * error flag. Each setter stores its value, sets one dirty bit, notifies its property id and asks
 * for a rebind. executeBindings later takes and clears the dirty bits under the same lock, and
 * updates only the views whose inputs changed. Bit 0x8 stands for a full refresh and is part of
 * every view's mask, so the first pass after construction writes all three views.
 */
package com.zalvono.dsrouter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalvono.dsrouter.core.util.CommonBindingUtil;

public class OverviewDeviceItemBindingImpl extends OverviewDeviceItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public OverviewDeviceItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots: 0 is the root ConstraintLayout, 1 the number text, 2 the
        // marker image and 3 the title text. No views are found by id alone and no layouts are
        // included, so both static tables stay null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OverviewDeviceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.num.setTag(null);
        this.redDot.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // The field initializer has already set every dirty bit before this body runs.
        // invalidateAll narrows that to the full-refresh bit 0x8 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because 0x8 on its own selects every view in
                // executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means the views lag behind the stored values, including a bit set by
            // a setter that has not yet been bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4, 9 and 6 match the ids each setter passes to notifyPropertyChanged. Any other id
        // returns false, and a value of the wrong type fails the cast with ClassCastException.
        if (4 == variableId) {
            setIsMeshError((Boolean) variable);
        }
        else if (9 == variableId) {
            setTitle((String) variable);
        }
        else if (6 == variableId) {
            setNumber((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsMeshError(@Nullable Boolean isMeshError) {
        this.mIsMeshError = isMeshError;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setNumber(@Nullable Integer number) {
        this.mNumber = number;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so no observable source is registered and
        // there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock keeps work from being lost: a setter that runs
            // while the views are being written leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isMeshError = mIsMeshError;
        java.lang.String title = mTitle;
        java.lang.Integer number = mNumber;

        boolean viewVisibleRedDotCom = false;
        boolean isNumberNull = false;
        java.lang.String numberJavaLangObjectNull = null;
        java.lang.String numberToString = null;

        if ((dirtyFlags & 0x9L) != 0) {
                // safeUnbox turns a null flag into false, so an unset error state is handled the
                // same as no error.
                viewVisibleRedDotCom = ViewDataBinding.safeUnbox(isMeshError);
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // A null number shows "-" in the number text, while a value such as 42 shows "42"
                // through toString.
                if (number == null) {
                    // number == null
                    isNumberNull = true;
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(isNumberNull) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
            }


                if(!isNumberNull) {
                    numberToString = number.toString();
                }
                if (isNumberNull) {
                    // isNumberNull ? "-" : number.toString()
                    numberJavaLangObjectNull = "-";
                } else {
                    // isNumberNull ? "-" : number.toString()
                    numberJavaLangObjectNull = numberToString;
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            CommonBindingUtil.isVisible(this.redDot, viewVisibleRedDotCom);
        }
        // 0xa is the title bit 0x2 plus the full-refresh bit 0x8. In the same way, 0x9 covers the
        // error flag and 0xc covers the number.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.title, title);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.num, numberJavaLangObjectNull);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isMeshError
        flag 1 (0x2L): title
        flag 2 (0x4L): number
        flag 3 (0x8L): null
        flag 4 (0x10L): number != null
        flag 5 (0x20L): number == null
    flag mapping end*/
}
