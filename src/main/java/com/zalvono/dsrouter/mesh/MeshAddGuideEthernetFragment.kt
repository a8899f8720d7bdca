/*
 * Drives the ethernet-backhaul step of the mesh-add guide. On view creation it asks the view model
 * to refresh, and the isLoaded observer then either lays out the page or, after Next is tapped,
 * re-checks port availability and moves on. While loading, the host activity's progress view is
 * shown and the content hidden. Once loaded, the page shows either the primary router's backhaul
 * ports with a link to port configuration, or a no-port explanation with the same link. The host
 * activity is cast to MeshAddActivity, so the fragment must be hosted there.
 */
package com.zalvono.dsrouter.mesh

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.databinding.MeshAddGuideEthernetBinding
import java.io.Serializable

class MeshAddGuideEthernetFragment : BasicFragment() {

    private lateinit var binding: MeshAddGuideEthernetBinding
    private lateinit var viewModel: MeshAddGuideEthernetViewModel

    /**
     * Set by Next so the next isLoaded value runs the re-check and navigation instead of a redraw.
     * It is cleared only just before navigating, so after Cancel in the dialog it stays true.
     */
    private var checkAgain = false

    companion object {
        /**
         * Intent extra key under which the view model's portVo is handed, as Serializable, to the
         * port configuration screen.
         */
        const val KEY_PORT_STATUS = "key_port_status"

        fun newInstance(): MeshAddGuideEthernetFragment {
            return MeshAddGuideEthernetFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MeshAddGuideEthernetBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this).get(MeshAddGuideEthernetViewModel::class.java)
        viewModel.isLoaded.observe(viewLifecycleOwner, { isLoaded ->
            if (isLoaded == null)
                return@observe
            // The same observer serves both the first load and the re-check after Next; checkAgain
            // alone picks the path.
            if (checkAgain) {
                checkTrunkPortAgain(isLoaded)
            } else {
                updateView(isLoaded)
            }
        })
        viewModel.exception.observe(viewLifecycleOwner, { ex ->
            if (ex == null)
                return@observe
            handleException(ex)
        })
        binding.guideNextButton.setOnClickListener({
            checkAgain = true
            viewModel.onRefresh()
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MeshAddActivity).setCloseButtonShowed(true)
        // The outcome arrives later through the isLoaded and exception observers registered in
        // onCreateView.
        viewModel.onRefresh()
    }

    /**
     * Hides the activity's shared progress indicator so it does not stay visible after this page
     * is left.
     */
    override fun onPause() {
        super.onPause()
        (activity as MeshAddActivity).mProgress.visibility = View.GONE
    }

    private fun initPort() {
        val moreInfo = getString(R.string.common_more_info)
        val highlightColor = ContextCompat.getColor(requireContext(), R.color.mesh_add_hint_text)
        val moreInfoSpan = SpannableStringBuilder(moreInfo)
        // The span covers the whole "more info" text; setting LinkMovementMethod afterwards is
        // what lets taps reach onClick.
        moreInfoSpan.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = highlightColor
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                onPortConfigurationClick()
            }
        }, 0, moreInfo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.moreInfo.text = moreInfoSpan
        binding.moreInfo.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initNoPort() {
        val desc = getString(R.string.mesh_setup_desc_no_available_port)
        val highlightColor = ContextCompat.getColor(requireContext(), R.color.mesh_add_hint_text)
        // The resource marks the link with {0} and {1}. For "Set up a port {0}here{1}.", {0} is at
        // 14. After removing it, {1} sits at 18, so the span 14..18 covers "here" in the final
        // text. This holds because {0} precedes {1}.
        val startTagIndex = desc.indexOf("{0}")
        val tempStr = desc.replace("{0}", "")
        val endTagIndex = tempStr.indexOf("{1}")
        val descStr = tempStr.replace("{1}", "")
        val descSpannable = SpannableStringBuilder(descStr)
        descSpannable.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = highlightColor
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                onPortConfigurationClick()
            }
        }, startTagIndex, endTagIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.desc.text = descSpannable
        binding.desc.movementMethod = LinkMovementMethod.getInstance()

        // Step 3 text is rendered from HTML markup in the string resource.
        binding.step3.text = Html.fromHtml(getString(R.string.mesh_setup_no_available_port_finish), Html.FROM_HTML_MODE_COMPACT)
    }

    private fun updateView(isLoaded: Boolean) {
        if (isLoaded) {
            (activity as MeshAddActivity).mProgress.visibility = View.GONE
            binding.content.visibility = View.VISIBLE

            // Which of the two layouts appears depends on the view model's port availability.
            updatePortView(viewModel.isPortAvailable())
        } else {
            (activity as MeshAddActivity).mProgress.visibility = View.VISIBLE
            binding.content.visibility = View.GONE
        }
    }

    private fun updatePortView(isPortAvailable: Boolean) {
        if (isPortAvailable) {
            binding.port.visibility = View.VISIBLE
            binding.noPort.visibility = View.GONE

            // update title
            binding.title.text = Utils.replaceRouterName(getString(R.string.mesh_setup_title_connect_re))
            binding.primaryRouter.text = Utils.replaceRouterName(getString(R.string.mesh_setup_primary_router))

            // update ports
            var ports = ""
            // Collects only summary entries with etherBh set and strips "lp" from each name, e.g.
            // lp1 and lp3 give "1,3,".
            viewModel.portVo.summary.forEach({ port ->
                if (port.etherBh) {
                    ports += port.port.replace("lp", "")
                    ports += ","
                }
            })

            // With the example above this yields "1,3".
            ports = ports.substring(0, ports.length - 1) // remove trailing ','
            binding.primaryRouterPort.text = ports

            initPort()
        } else {
            binding.port.visibility = View.GONE
            binding.noPort.visibility = View.VISIBLE

            // update title
            binding.title.text = getString(R.string.mesh_setup_title_no_available_port)

            initNoPort()
        }
    }

    fun onPortConfigurationClick() {
        val intent = Intent(requireActivity(), MeshAddPortConfigurationActivity::class.java).apply {
            // portVo is cast so it can travel as a Serializable extra.
            putExtra(KEY_PORT_STATUS, viewModel.portVo as Serializable)
        }
        startActivity(intent)
    }

    private fun checkTrunkPortAgain(isLoaded: Boolean) {
        // Values still loading are ignored here and updateView is not called. The page waits for
        // the next true value.
        if (!isLoaded) return

        if (!viewModel.isPortAvailable()) {
            // With no available port the user must confirm. OK clears the flag and continues;
            // Cancel only closes the dialog.
            AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.mesh_setup_desc_no_available_port_confirm)
                    .setNegativeButton(R.string.str_cancel, null)
                    .setPositiveButton(R.string.str_ok, { _, _ ->
                        checkAgain = false
                        showGuideLocationFragment()
                    })
                    .create()
                    .show()
        } else {
            checkAgain = false
            showGuideLocationFragment()
        }
    }

    private fun showGuideLocationFragment() {
        val nextFragment = MeshAddActivity.GuideLocationFragment.newInstance()
        val transaction = parentFragmentManager.beginTransaction()
        // The first pair animates the forward move, the second pair the pop when returning.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        // Adding to the back stack lets Back return to this guide page.
        transaction.replace(R.id.main_view, nextFragment).addToBackStack(null).commit()
    }
}
