/*
 * Collects the name and the block-or-allow choice for a new web filter as one step of the add
 * flow. `newInstance` stores the existing filter configs in the arguments, and `onViewCreated`
 * reads them back before `initItem` fills in a numbered default name and wires the two option
 * rows. Tapping a row flips `isSelectBlock` and calls `updateView` to redraw both rows. The add
 * flow calls `isValid` to check the typed name, then `collectData` to write the name and type into
 * the config being built.
 */
package com.zalvono.dsrouter.safeAccess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zalvono.dsrouter.BasicListButterKnifeFragment
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.databinding.SafeAccessWebFilterNameBinding
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo
import java.io.Serializable

class WebFilterCustomNamingFragment : BasicListButterKnifeFragment(), WebFilterAddActivity.StepDataCollector {

    private lateinit var binding : SafeAccessWebFilterNameBinding
    /**
     * Existing filter configs, used both for picking an unused default name and for rejecting
     * duplicate names; stays null when the arguments hold no list.
     */
    private var filterConfigs: List<SafeAccessFilterConfigVo.FilterConfig>? = null
    private var defaultName : String? = null
    /**
     * Starts true, so the block option is preselected before the user touches either row.
     */
    private var isSelectBlock = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SafeAccessWebFilterNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast yields null when the argument is missing or of another type, and then no
        // default name is suggested and no duplicate check applies.
        filterConfigs = (arguments?.getSerializable(ARG_CONFIGS) as? List<SafeAccessFilterConfigVo.FilterConfig>)
        initItem()
    }

    companion object {
        @JvmStatic
        private val ARG_CONFIGS = "web_filter_configs"

        /**
         * The list must be an implementation that is `Serializable`, since the cast fails at
         * runtime otherwise.
         */
        fun newInstance(filterConfigs : List<SafeAccessFilterConfigVo.FilterConfig>) : WebFilterCustomNamingFragment {
            val fragment = WebFilterCustomNamingFragment()
            val args = Bundle(1)
            args.putSerializable(ARG_CONFIGS, filterConfigs as Serializable)
            fragment.arguments = args
            return fragment
        }
    }

    fun initItem(){
        // The default name is computed only when configs were passed; otherwise it stays null and
        // the input starts empty.
        defaultName = filterConfigs?.let { getDefaultName(it) }
        binding.inputText.setText(defaultName)
        binding.actionBlock.title.setText(R.string.safe_access_block)
        binding.actionBlock.desc.setText(R.string.safe_access_block_desc)
        binding.actionBlock.root.setOnClickListener {
            isSelectBlock = true
            updateView()
        }
        binding.actionAllow.title.setText(R.string.safe_access_allow)
        binding.actionAllow.desc.setText(R.string.safe_access_allow_desc)
        binding.actionAllow.root.setOnClickListener {
            isSelectBlock = false
            updateView()
        }
        // Draws the initial state once so the preselected block option shows as checked before any
        // tap.
        updateView()
    }

    /**
     * Shows exactly one option as selected by swapping the on/off icons and the check mark
     * visibility; if the fragment has no context, the icons are cleared to null.
     */
    fun updateView(){
        if(isSelectBlock){
            binding.actionBlock.icon.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.icon_block_list_on) })
            binding.actionBlock.checked.visibility = View.VISIBLE
            binding.actionAllow.icon.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.icon_allow_list_off) })
            binding.actionAllow.checked.visibility = View.INVISIBLE
        } else {
            binding.actionBlock.icon.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.icon_block_list_off) })
            binding.actionBlock.checked.visibility = View.INVISIBLE
            binding.actionAllow.icon.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.icon_allow_list_on) })
            binding.actionAllow.checked.visibility = View.VISIBLE
        }
    }

    /**
     * Checks run in order and stop at the first failure, which sets the input's error text: empty,
     * then not a valid hostname, then already used by an existing config.
     */
    override fun isValid(): Boolean {
        if(binding.inputText.text.isEmpty()){
            binding.inputText.error = getString(R.string.cannot_be_empty).replace("[__TAG__]", getString(R.string.safe_access_web_filter))
            return false
        }
        if(!Utils.checkHostnameValid(binding.inputText.text.toString())){
            binding.inputText.error = getString(R.string.msg_name_invalid_char)
            return false
        }
        if(isNameExisted(binding.inputText.text.toString())){
            binding.inputText.error = getString(R.string.safe_access_filter_config_name_redundant_err)
            return false
        }
        return true
    }

    override fun collectData(config: SafeAccessFilterConfigVo.FilterConfig) {
        // An empty input falls back to the suggested default name, which can itself be null.
        config.name = if(binding.inputText.text.isEmpty()) defaultName else binding.inputText.text.toString()
        config.type = if (isSelectBlock) WebFilterHelper.FilterConfigType.BLOCK.value else WebFilterHelper.FilterConfigType.ALLOW.value
    }

    override fun onDataUpdated(apply: SafeAccessFilterConfigVo.FilterConfig) {
        // do nothing
    }

    /**
     * For example, with a format "Filter {0}" and existing names "Filter 1" and "Filter 2", count
     * 1 and 2 are taken, so the result is "Filter 3".
     */
    private fun getDefaultName(filterConfigs: List<SafeAccessFilterConfigVo.FilterConfig>) : String {
        val defaultFormat = getString(R.string.safe_access_customize_web_filter_default)
        if(filterConfigs.isEmpty()) return defaultFormat.replace("{0}", "1")
        // Try numbers 1..size+1; at least one of them is unused
        var count = 0
        while (count <= filterConfigs.size){
            ++count
            val name = defaultFormat.replace("{0}", count.toString())
            val isNameExisted = filterConfigs.any { name == it.name }
            if (isNameExisted) continue
            return name
        }
        return defaultFormat.replace("{0}", "1")
    }

    private fun isNameExisted(name: String):Boolean {
        // Exact, case-sensitive comparison against existing names; with no config list nothing
        // counts as a duplicate.
        return filterConfigs?.any { name == it.name } ?: false
    }
}
