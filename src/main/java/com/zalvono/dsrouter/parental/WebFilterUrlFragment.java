/*
 * Shows a profile's allowed (white) and blocked (black) domains as one list with a section header
 * for each non-empty list, and lets the user add or delete entries. refresh drops the cached
 * compound data and calls listBlockDomainList, which fetches both lists in one request, parses
 * them with Gson, rebuilds mWhiteBlackDomainItems and calls updateView to set a fresh adapter.
 * Adding goes through a chooser dialog to WhiteDomainAddFragment or BlackDomainAddFragment, whose
 * listeners call refresh(true). Deleting removes the entry from the in-memory list, saves the
 * whole list, and reloads. The black list is saved per profile; the white list is saved without a
 * profile argument.
 */
package com.zalvono.dsrouter.parental;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.DomainListV2Vo;
import com.zalvono.dsrouter.legacy.vos.DomainListVo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WebFilterUrlFragment extends BasicListButterKnifeFragment {
	ListView mListView;
	private String mProfile;
	/**
	 * Null until the first load completes; handed as-is to the add fragments.
	 */
	private ArrayList<String> mWhiteDomains;
	private ArrayList<String> mBlackDomains;
	/**
	 * Rows shown by the adapter, rebuilt on every load; still null before the first load, which
	 * the add menu checks.
	 */
	private List<WhiteBlackUrlItem> mWhiteBlackDomainItems;

	public static WebFilterUrlFragment newInstance(String profile) {
		WebFilterUrlFragment fragment = new WebFilterUrlFragment();
		Bundle args = new Bundle();
		args.putString("profile", profile);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProfile = getArguments().getString("profile");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_swipe_refresh_list, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Each activity creation forces a full reload, so the list is never restored from the
		// cache.
		refresh(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.webfilter_url, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_add:
				// Adding is ignored until a load has finished, because the add fragments need the
				// loaded lists.
				if (mWhiteBlackDomainItems != null) {
					showAddDomainDialog();
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void refresh(boolean forceRefresh) {
		setRefreshing(true);

		if (forceRefresh) {
			// A forced refresh removes the cached entry under this key; the load below runs in
			// both cases.
			getCacheManager().remove("parental_compound_data");
		}

		listBlockDomainList();
	}

	private void updateView() {
		// The network callback can arrive after the fragment is detached, when views and resources
		// are no longer usable.
		if (!isAdded()) return;
		setRefreshing(false);
		// A new adapter is created on each load instead of notifying the old one; it reads
		// mWhiteBlackDomainItems directly.
		WebFilterUrlAdapter adapter = new WebFilterUrlAdapter();
		mListView.setAdapter(adapter);
		showMainView();
		// The main view is shown first and then replaced by the empty view when there are no rows,
		// not even headers.
		if (mWhiteBlackDomainItems.isEmpty()) { showEmptyView(); }
	}

	private void showAddDomainDialog() {
		String[] adds = getResources().getStringArray(R.array.safe_access_webfilter_url_add);
		AlertDialog.Builder builder = new AlertDialog.Builder(getToolBarActivity());

		ArrayAdapter<String> adapter = new ArrayAdapter<>(getToolBarActivity(),
				R.layout.support_simple_spinner_dropdown_item, adds);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 opens the allowed-domain add, index 1 the blocked-domain add; the order
				// of the string array resource must match.
				if (which == 0) {
					showWhiteDomainAddFragment();
				} else if (which == 1) {
					showBlackDomainAddFragment();
				}
			}
		});
		builder.show();
	}

	private void showWhiteDomainAddFragment() {
		WhiteDomainAddFragment frag = WhiteDomainAddFragment.newInstance(mWhiteDomains);
		frag.setOnWhiteDomainAddListener(new WhiteDomainAddFragment.onWhiteDomainAddListener() {
			@Override
			public void onWhiteDomainAdd() {
				refresh(true);
			}
		});
		frag.show(getFragmentManager(), null);
	}

	private void showBlackDomainAddFragment() {
		// BlackDomainAddFragment copies this list before appending, so mBlackDomains is unchanged
		// here; the listener reloads from the server after a successful save.
		BlackDomainAddFragment frag = BlackDomainAddFragment.newInstance(mProfile, mBlackDomains);
		frag.setOnBlackDomainAddListener(new BlackDomainAddFragment.onBlackDomainAddListener() {
			@Override
			public void onBlackDomainAdd() {
				refresh(true);
			}
		});
		frag.show(getFragmentManager(), null);
	}

	private void listBlockDomainList() {
		showLoadingView();
		new WebApiTask<BaseVo<CompoundResultVo>>() {
			@Override
			public BaseVo<CompoundResultVo> taskBody() throws IOException {
				return WebApiConnectionManager.getInstance().getWhiteBlackListCompoundRequest();
			}

			@Override
			public void onNoPermission() {
				showNoPermissionDialog();
			}

			@Override
			public void onShowError(String errorMessage) {
				((TextView) getErrorView()).setText(errorMessage);
				showErrorView();
				showErrorDialog(errorMessage);
			}

			@Override
			public void onComplete(BaseVo<CompoundResultVo> result) {
				// The compound result is read by position: entry 0 holds the white list and entry
				// 1 the black list.
				List<CompoundResultVo.CompoundResult> datas = result.getData().getResult();
				Gson gson = new Gson();
				Type whiteListType = new TypeToken<DomainListVo>() {
				}.getType();
				DomainListVo whiteListVo = gson.fromJson(datas.get(0).getData(), whiteListType);
				mWhiteDomains = whiteListVo.getWhiteList();

				// Servers with the V2 black-list format keep separate lists, and only this
				// profile's list is taken; otherwise a single black list is read.
				if (ConnectionManager.getInstance().getWebApiCapability().supportUrlBlockerBlackListV2()) {
					Type blackListType = new TypeToken<DomainListV2Vo>() {
					}.getType();
					DomainListV2Vo blackListVo = gson.fromJson(datas.get(1).getData(), blackListType);
					mBlackDomains = blackListVo.getBlackList(mProfile);
				} else {
					Type blackListType = new TypeToken<DomainListVo>() {
					}.getType();
					DomainListVo blackListVo = gson.fromJson(datas.get(1).getData(), blackListType);
					mBlackDomains = blackListVo.getBlackList();
				}

				// Headers are added only for non-empty lists. For example, white ["a.com"] with an
				// empty black list gives 2 rows: the allowed header, then "a.com".
				mWhiteBlackDomainItems = new ArrayList<>();

				// getString needs an attached fragment; when detached the row list stays empty,
				// and updateView returns early anyway.
				if (isAdded()) {
					if (mWhiteDomains.size() > 0) {
						mWhiteBlackDomainItems.add(WhiteBlackUrlItem.createHeader(getString(R.string.auto_block_allowed)));
						for (String domain : mWhiteDomains) {
							mWhiteBlackDomainItems.add(WhiteBlackUrlItem.createFromWhiteList(domain));
						}
					}

					if (mBlackDomains.size() > 0) {
						mWhiteBlackDomainItems.add(WhiteBlackUrlItem.createHeader(getString(R.string.auto_block_blocked)));
						for (String domain : mBlackDomains) {
							mWhiteBlackDomainItems.add(WhiteBlackUrlItem.createFromBlackList(domain));
						}
					}
				}
				updateView();
			}
		}.asyncExecute();
	}

	private void onDeleteWhiteDomain(final String domainToDel) {
		new AlertDialog.Builder(getToolBarActivity())
				.setMessage(R.string.common_delete_selected_confirm)
				.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// List.remove(Object) drops the first equal entry, and the remaining list
						// is sent in full.
						mWhiteDomains.remove(domainToDel);
						saveWhiteDomainList();
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	private void onDeleteBlackDomain(final String domainToDel) {
		new AlertDialog.Builder(getToolBarActivity())
				.setMessage(R.string.common_delete_selected_confirm)
				.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mBlackDomains.remove(domainToDel);
						// The black list is saved for the current profile, unlike the white list.
						saveBlackDomainList();
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	private void saveWhiteDomainList() {
		showProgressDialog();
		new WebApiTask<BaseVo>() {
			@Override
			public BaseVo taskBody() throws IOException {
				return WebApiConnectionManager.getInstance().saveUrlBlockWhiteList(mWhiteDomains);
			}

			@Override
			public void onShowError(String errorMessage) {
				dismissProgressDialog();
				showErrorDialog(errorMessage);
			}

			@Override
			public void onComplete(BaseVo result) {
				dismissProgressDialog();
				// Reloads from the server so the list shows the saved state.
				refresh(true);
			}
		}.asyncExecute();
	}

	private void saveBlackDomainList() {
		showProgressDialog();
		new WebApiTask<BaseVo>() {
			@Override
			public BaseVo taskBody() throws IOException {
				return WebApiConnectionManager.getInstance().saveUrlBlockBlackList(mProfile, mBlackDomains);
			}

			@Override
			public void onShowError(String errorMessage) {
				dismissProgressDialog();
				showErrorDialog(errorMessage);
			}

			@Override
			public void onComplete(BaseVo result) {
				dismissProgressDialog();
				refresh(true);
			}
		}.asyncExecute();
	}

	public static class WhiteBlackUrlItem {
		/**
		 * ListView requires every getItemViewType result to lie in 0..getViewTypeCount()-1, so
		 * this must stay one more than the highest TYPE_ value.
		 */
		public static final int ITEM_TYPES = 3;
		public static final int TYPE_HEADER = 0;
		public static final int TYPE_WHITE_LIST = 1;
		public static final int TYPE_BLACK_LIST = 2;

		public int getItemType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Set only through the three factory methods below.
		 */
		int type;
		String title;

		public static WhiteBlackUrlItem createFromWhiteList(String title) {
			WhiteBlackUrlItem item = new WhiteBlackUrlItem();
			item.type = TYPE_WHITE_LIST;
			item.title = title;
			return item;
		}

		public static WhiteBlackUrlItem createFromBlackList(String title) {
			WhiteBlackUrlItem item = new WhiteBlackUrlItem();
			item.type = TYPE_BLACK_LIST;
			item.title = title;
			return item;
		}

		public static WhiteBlackUrlItem createHeader(String title) {
			WhiteBlackUrlItem item = new WhiteBlackUrlItem();
			item.type = TYPE_HEADER;
			item.title = title;
			return item;
		}
	}

	public class WebFilterUrlAdapter extends BaseAdapter {
		/**
		 * Created once per adapter, from the activity that is current when updateView runs.
		 */
		private LayoutInflater mInflater = LayoutInflater.from(getToolBarActivity());

		@Override
		public int getCount() {
			// updateView is only called after the row list is built, so this is non-null here.
			return mWhiteBlackDomainItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mWhiteBlackDomainItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return WhiteBlackUrlItem.ITEM_TYPES;
		}

		@Override
		public int getItemViewType(int position) {
			WhiteBlackUrlItem item = mWhiteBlackDomainItems.get(position);
			// Because each row reports its type, ListView only hands back a convertView of the
			// same type, so a recycled header is never reused for a domain row and the tagged
			// holder always fits its layout.
			return item.getItemType();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final WhiteBlackUrlItem item = mWhiteBlackDomainItems.get(position);
			if (convertView == null) {
				// Stays 0 only for a type outside the three constants, which the factories never
				// produce.
				int layout = 0;

				if (item.getItemType() == WhiteBlackUrlItem.TYPE_HEADER) {
					layout = R.layout.list_header_item;
				} else if (item.getItemType() == WhiteBlackUrlItem.TYPE_WHITE_LIST
						|| item.getItemType() == WhiteBlackUrlItem.TYPE_BLACK_LIST) {
					layout = R.layout.domain_list_item;
				}

				convertView = mInflater.inflate(layout, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A recycled row may have shown another domain, so the title and the delete listener
			// are set again on every call; the listener captures this row's item.
			holder.title.setText(item.getTitle());
			if (item.getItemType() == WhiteBlackUrlItem.TYPE_WHITE_LIST) {
				if (holder.delete != null) {
					holder.delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onDeleteWhiteDomain(item.getTitle());
						}
					});
				}
			} else if (item.getItemType() == WhiteBlackUrlItem.TYPE_BLACK_LIST) {
				if (holder.delete != null) {
					holder.delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onDeleteBlackDomain(item.getTitle());
						}
					});
				}
			}

			return convertView;
		}

		public class ViewHolder {
			TextView title;
			// Header rows have no delete button.
			ImageView delete;

			/**
			 * Fills title and delete through the generated ViewHolder binder; delete may be null
			 * for header rows.
			 */
			public ViewHolder(View view) { ButterKnife.bind(this, view);}
		}
	}
}
