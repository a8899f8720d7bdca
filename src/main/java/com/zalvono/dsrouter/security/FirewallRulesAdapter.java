/*
 * Feeds a ListView a flat list of firewall rows: one row per rule, then an "others" header, then
 * one row per policy. getView picks one of three layouts by row type and reuses the ViewHolder
 * kept in the view's tag. It fills rule rows with a title, an allow or block icon and a subtitle
 * built from source IP and destination port. setEditMode limits the count to the leading rule rows
 * and swaps each checkbox for drag and remove controls; exchange and remove reorder mItems for
 * drag and drop. Checkbox toggles and error icon taps go to an OnRuleToggleListener.
 */
package com.zalvono.dsrouter.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.data.FirewallRuleAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FirewallRulesAdapter extends BaseAdapter {

    /**
     * These values are both the itemType of a row and its getItemViewType result, so they must
     * stay within 0 to VIEW_TYPE_COUNT - 1.
     */
    public static final int TYPE_RULE = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_POLICY = 2;
    private static final int VIEW_TYPE_COUNT = 3;

    /**
     * Rows in display order, with rule rows first, then the header, then the policy rows; a list
     * position indexes straight into this list.
     */
    private List<FirewallRuleItem> mItems;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean mIsInEditMode = false;
    /**
     * Maps a port string to a service name for SYS port rules; a port with no entry is shown as
     * the number itself.
     */
    private HashMap<String, String> mPortServiceMap;
    /**
     * Read only by getCount, to size the list in edit mode.
     */
    private FirewallRules mFirewallRules;
    private OnRuleToggleListener mListener;

    public void setOnRuleToggleListener(OnRuleToggleListener listener) {
        mListener = listener;
    }

    /**
     * Copies the rules and policies into mItems once; exchange and remove later change only
     * mItems, not rules.
     */
    public FirewallRulesAdapter(Context context, FirewallRules rules, HashMap<String, String> portServiceMap) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mPortServiceMap = portServiceMap;
        mFirewallRules = rules;
        mItems = new ArrayList<>();
        for (FirewallRules.FirewallRule rule : rules.getRules()) {
            mItems.add(FirewallRuleItem.createRuleItem(rule));
        }
        mItems.add(FirewallRuleItem.createHeaderItem(context.getString(R.string.others)));
        for (FirewallRuleAttributes.Policy policy : rules.getPolicies()) {
            mItems.add(FirewallRuleItem.createPolicy(policy));
        }
    }

    /**
     * notifyDataSetChanged makes the list re-query the count and rebind every visible row for the
     * new mode.
     */
    public void setEditMode(boolean enable) {
        mIsInEditMode = enable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Because rule rows come first in mItems, this count shows only them. For example, 3 rules
        // and 2 policies give 6 rows normally (3 + header + 2) and 3 rows in edit mode.
        if (mIsInEditMode) {
            return mFirewallRules.getRules().size();
        } else {
            return mItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Moves rather than swaps: the item is taken out at src and inserted at dst, so [A,B,C,D] with
     * src 0 and dst 2 becomes [B,C,A,D]. Any index out of range makes the call do nothing.
     */
    public void exchange(int src, int dst) {
        if (src >= 0 && src < mItems.size() && dst >= 0 && dst < mItems.size()) {
            FirewallRuleItem item = mItems.get(src);
            mItems.remove(src);
            mItems.add(dst, item);
            notifyDataSetChanged();
        }
    }

    /**
     * An out-of-range position is ignored and the list is not refreshed.
     */
    public void remove(int position) {
        if (position >= 0 && position < mItems.size()) {
            mItems.remove(position);
            notifyDataSetChanged();
        }
    }

    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Because of the type, ListView only hands back a convertView inflated from the same
        // layout, so the tagged holder matches the row.
        return mItems.get(position).itemType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FirewallRuleItem item = mItems.get(position);

        ViewHolder holder;
        // A row is inflated and its holder bound only once; later calls reuse the holder stored in
        // the tag.
        if (convertView == null) {
            int layoutRes = 0;
            if (item.itemType == TYPE_RULE) {
                layoutRes = R.layout.firewall_rule_list_item;
            } else if (item.itemType == TYPE_HEADER) {
                layoutRes = R.layout.list_header_item;
            } else if (item.itemType == TYPE_POLICY) {
                layoutRes = R.layout.firewall_rule_othes_item;
            }
            convertView = mInflater.inflate(layoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (item.itemType == TYPE_RULE) {
            final FirewallRules.FirewallRule rule = item.rule;
            String title = rule.getName();
            String subtitle = "";

            // Forwarding rules hide every control in both modes, so they cannot be toggled,
            // dragged or removed here.
            if (rule.isForwardingRule()) {
                holder.dragView.setVisibility(View.GONE);
                holder.removeView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.splitLine.setVisibility(View.GONE);
                holder.errorIcon.setVisibility(View.GONE);
            } else if (mIsInEditMode) {
                // In edit mode, rules whose id is in defaultRuleId can still be dragged but get no
                // remove control.
                if (FirewallRuleAttributes.defaultRuleId.contains(rule.getId())) {
                    holder.removeView.setVisibility(View.GONE);
                } else {
                    holder.removeView.setVisibility(View.VISIBLE);
                }
                holder.dragView.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.splitLine.setVisibility(View.GONE);
                // The error icon is shown for error rules and hidden otherwise, so a recycled row
                // does not keep showing it.
                if (rule.isErrorRule()) {
                    holder.errorIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.errorIcon.setVisibility(View.GONE);
                }
            } else {
                // Outside edit mode, an error rule shows the error icon in place of its checkbox.
                holder.removeView.setVisibility(View.GONE);
                holder.dragView.setVisibility(View.GONE);
                holder.splitLine.setVisibility(View.VISIBLE);
                if (rule.isErrorRule()) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.errorIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.errorIcon.setVisibility(View.GONE);
                }
            }

            // Default and forwarding rules are drawn in the disabled text styles, matching the
            // controls hidden for them above.
            if (FirewallRuleAttributes.defaultRuleId.contains(rule.getId())
                    || rule.isForwardingRule()) {
                Utils.setTextViewStyle(mContext, holder.title, R.style.disabledListTitleStyle);
                Utils.setTextViewStyle(mContext, holder.subtitle, R.style.disabledListContentStyle);
            } else {
                Utils.setTextViewStyle(mContext, holder.title, R.style.listTitleStyle);
                Utils.setTextViewStyle(mContext, holder.subtitle, R.style.listContentStyle);
            }
            holder.title.setText(title);

            // The subtitle's left icon follows the action: an allow icon for ALLOW, a block icon
            // for DROP.
            if (rule.getAction() == FirewallRuleAttributes.Action.ALLOW) {
                holder.subtitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_allow, 0, 0, 0);
            } else if (rule.getAction() == FirewallRuleAttributes.Action.DROP) {
                holder.subtitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_block, 0, 0, 0);
            }

            FirewallRuleAttributes.PortType portType = rule.getDstPortType();
            FirewallRuleAttributes.IpType ipType = rule.getSrcIpType();
            String port = rule.getDstPort();
            String ip = rule.getSrcIp();
            String protocol = rule.getProtocol();

            // For SYS ports, each comma-separated port is replaced by its service name where one
            // is mapped. For example, "80,8080" with only 80 mapped to HTTP becomes "HTTP,8080".
            if (portType == FirewallRuleAttributes.PortType.SYS) {
                String[] ports = port.split(",");
                if (ports.length > 0) {
                    String[] serviceNames = new String[ports.length];
                    for (int i = 0; i < ports.length; i++) {
                        serviceNames[i] = mPortServiceMap.get(ports[i]) == null ?
                                ports[i] : mPortServiceMap.get(ports[i]);
                    }
                    port = StringUtils.join(serviceNames, ",");
                }
            } else if (protocol.equals("icmp")) {
                port = protocol.toUpperCase();
            } else {
                // "all" and "both_tcp_udp" are both shown as TCP/UDP; any other protocol is
                // upper-cased, so "tcp" becomes "TCP".
                String maskProtocol =
                        protocol.equals("all") || protocol.equals("both_tcp_udp")?
                                "TCP/UDP" : protocol.toUpperCase();

                // SELF ports read as protocol, the port label, then the port, for example "TCP
                // <port label> 443". Other non-ALL types keep the raw port string. A null or ALL
                // type shows the protocol followed by the all-destination-ports text.
                if (portType != null && portType != FirewallRuleAttributes.PortType.ALL) {
                    if (portType == FirewallRuleAttributes.PortType.SELF) {
                        port = maskProtocol + " " +
                                mContext.getString(R.string.common_port) + " " + port;
                    }
                } else {
                    port = maskProtocol + " " + mContext.getString(R.string.firewall_all_dest_port);
                }
            }

            // GEO sources are comma-separated country codes, each translated to a country name.
            // Other non-ALL IP types keep the raw IP string, and a null or ALL type shows the
            // all-IP text.
            if (ipType != null && ipType != FirewallRuleAttributes.IpType.ALL) {
                if (ipType == FirewallRuleAttributes.IpType.GEO) {
                    String[] regions = ip.split(",");
                    String[] countries = new String[regions.length];
                    for (int i = 0; i < regions.length; i++) {
                        countries[i] = CountryCodeTranslator.getCountryByCode(mContext, regions[i]);
                    }
                    ip = StringUtils.join(countries, ",");
                }
            } else {
                ip = mContext.getString(R.string.all_ip);
            }

            // The localized template holds [__IP__] and [__PORT__] placeholders, which are
            // replaced with the texts built above.
            subtitle = mContext.getString(R.string.firewall_rule_ip_to_port)
                    .replace("[__IP__]", ip)
                    .replace("[__PORT__]", port);

            holder.subtitle.setText(subtitle);
            // The old listener is cleared first, so setChecked while rebinding a recycled row
            // cannot fire onToggle for the rule the row showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(rule.isEnabled());
            // The new listener captures this row's rule and position and reports them to
            // mListener.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mListener != null) {
                        mListener.onToggle(rule, position, isChecked);
                    }
                }
            });
            holder.errorIcon.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickErrorIcon();
                }
            });
        } else if (item.itemType == TYPE_HEADER) {
            // Header and policy rows get their text only outside edit mode.
            if (!mIsInEditMode) {
                holder.title.setText(item.headerTitle);
            }
        } else if (item.itemType == TYPE_POLICY) {
            if (!mIsInEditMode) {
                holder.title.setText(item.policy.getName());
                holder.subtitle.setText(R.string.firewall_all_services);
                if (item.policy.getAction() == FirewallRuleAttributes.Action.ALLOW) {
                    holder.subtitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_allow, 0, 0, 0);
                } else if (item.policy.getAction() == FirewallRuleAttributes.Action.DROP) {
                    holder.subtitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_block, 0, 0, 0);
                }
            }
        }

        return convertView;
    }

    /**
     * One list row: itemType decides which of headerTitle, rule or policy is set by the factory,
     * and the other two stay null.
     */
    public static class FirewallRuleItem {
        int itemType;
        String headerTitle;
        FirewallRules.FirewallRule rule;
        FirewallRuleAttributes.Policy policy;

        public static FirewallRuleItem createRuleItem(FirewallRules.FirewallRule rule) {
            FirewallRuleItem item = new FirewallRuleItem();
            item.itemType = TYPE_RULE;
            item.rule = rule;
            return item;
        }

        public static FirewallRuleItem createHeaderItem(String title) {
            FirewallRuleItem item = new FirewallRuleItem();
            item.itemType = TYPE_HEADER;
            item.headerTitle = title;
            return item;
        }

        public static FirewallRuleItem createPolicy(FirewallRuleAttributes.Policy rule) {
            FirewallRuleItem item = new FirewallRuleItem();
            item.itemType = TYPE_POLICY;
            item.policy = rule;
            return item;
        }

        public int getItemType() {
            return itemType;
        }

        public FirewallRules.FirewallRule getRule() {
            return rule;
        }
    }

    /**
     * Views of one row, filled from the row root by ButterKnife through the matching binder; a
     * field whose id is missing from the row's layout stays null.
     */
    public class ViewHolder {

        ImageView removeView;

        ImageView dragView;

        TextView title;

        TextView subtitle;

        CheckBox checkBox;

        ImageView errorIcon;

        View splitLine;

        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }

    /**
     * onToggle receives the rule, its row position and the new checked state; onClickErrorIcon
     * carries no data.
     */
    public interface OnRuleToggleListener {
        void onToggle(FirewallRules.FirewallRule rule, int position, boolean state);
        void onClickErrorIcon();
    }

}
