package com.didi.beatles.im.adapter;

import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.beatles.im.IMHelper;
import com.didi.beatles.im.R;
import com.didi.beatles.im.activity.IMMessageListActivity;
import com.didi.beatles.im.api.entity.IMHelperBody;
import com.didi.beatles.im.api.entity.IMOrderStatusChangeBody;
import com.didi.beatles.im.module.QuickReplySender;
import com.didi.beatles.im.module.UserInfoCallback;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.module.entity.IMUser;
import com.didi.beatles.im.notify.IMDataManager;
import com.didi.beatles.im.resource.ResourceResolver;
import com.didi.beatles.im.utils.DateFormatter;
import com.didi.beatles.im.utils.IMJsonUtil;
import com.didi.beatles.im.utils.IMTextUtil;
import com.didi.beatles.im.utils.SpannableTextBuilder;
import com.didi.beatles.im.utils.imageloader.NoOpImageCallback;
import com.didi.beatles.im.views.imageView.IMCircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Session列表适配器
 * 
 */
public class SessionListAdapter extends BaseAdapter {
	
    /** 编辑模式，多选 */
    private static final int MODE_MULTI_CHECKED = 1;
	private LayoutInflater inflater = null;
	private IMMessageListActivity activity;
	private EmptyStateListener listener;
	/**
	 * Holds the adapter's own copy. The caller's list is never kept.
	 */
	private List<IMSession> sessions = new ArrayList<IMSession>();
	/**列表展示模式：正常，编辑 */
	private int mode = 0;// 默认模式
	/**
	 * Keyed by list position, not by session. setSessions does not clear it.
	 */
	private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	
	public SessionListAdapter(IMMessageListActivity activity, EmptyStateListener listener) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.listener = listener;
	}

	/**
	 * A null argument empties the list. Listeners hear the empty state before the view refreshes.
	 */
	public void setSessions(List<IMSession> sessions) {
		if (sessions != null) {
			this.sessions = new ArrayList<>(sessions);
		} else {
			this.sessions.clear();
		}

		if (listener != null) {
			listener.onEmptyChanged(this.sessions.size() == 0);
		}

		notifyDataSetChanged();
	}
	
	/**
	 * 获取各位置的选中状态
	 */
	public HashMap<Integer, Boolean> getCheckedStates() {
		// Returns the live map. Changes made through it show after the next refresh.
		return checkedStates;
	}
	
	/**
	 * A missing or null entry counts as unchecked.
	 */
	public boolean isChecked(int position) {
		if (checkedStates.size() > 0) {
			Boolean checked = checkedStates.get(position);
			return checked != null && checked;
		}

		return false;
	}
	
	@Override
	public int getCount() {
		return sessions.size();
	}

	@Override
	public Object getItem(int position) {
		return getSession(position);
	}

	public IMSession getSession(int position) {
		if (position < sessions.size() && position >= 0) {
			return sessions.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// IDs are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns: 0 normal, 1 overdue footer, 2 pinned.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Pinned is checked first, so a pinned session of type -1 renders as a row, not the
		// footer. Positions past the end map to 0.
		if (position < sessions.size()) {
			IMSession session = sessions.get(position);

			//置顶的样式逻辑
			if(session.getExtendSessionInfo() != null && session.getExtendSessionInfo().istop == 1){
				return 2;
			}

			if (session.getType() != -1) {
				return 0;
			} else {
				return 1;
			}

		} else {
			return 0;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		// The footer is inflated fresh on every call and ignores convertView.
		if (type == 1) {
			View footerView = inflater.inflate(
					R.layout.im_check_overdue_message_footer_view, parent,
					false);
			return footerView;
		}
		SessionViewHolder holder;

		// Types 0 and 2 share this layout and holder. Only the background differs.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.bts_im_item_chat, parent, false);
			holder = new SessionViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SessionViewHolder) convertView.getTag();
		}

		// Unlike getSession, this lookup is not bounds-checked.
		IMSession session = sessions.get(position);
		holder.bindSession(session, position);

		return convertView;
	}
	
	/**
     * 设置列表的编辑模式
     */
    public void setMode(int flag) {
        mode = flag;
    }
	
	public class SessionViewHolder {
		public View rootView; // item root
		public IMCircleImageView avatarView;
		public ImageView markView;
		private ImageView forbidView;
		public TextView labelView, nameView, bodyView, timeView, countView,redDotView;
		public CheckBox checkBox;
		public TextView businessIconView;
		public View bottomLine;
		public SessionViewHolder(View itemView) {
			this.rootView = itemView;
			avatarView = (IMCircleImageView) itemView
					.findViewById(R.id.contact_portrait);
			nameView = (TextView) itemView.findViewById(R.id.shop_name);
			bodyView = (TextView) itemView.findViewById(R.id.message_body);
			timeView = (TextView) itemView.findViewById(R.id.message_time);
			countView = (TextView) itemView.findViewById(R.id.message_count_notify);
			redDotView = (TextView) itemView.findViewById(R.id.message_red_notify);
			// The default avatar is set once at creation. Binding replaces it per row.
			avatarView.setImageResource(R.drawable.bts_im_general_default_avatar);
			markView = (ImageView) itemView.findViewById(R.id.im_chat_mark);
			businessIconView = (TextView) itemView.findViewById(R.id.im_chat_bussiness_icon);
			bottomLine = itemView.findViewById(R.id.message_bottom_line);
			checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_btn);
			markView.setBackgroundResource(ResourceResolver.getDrawableRes(R.drawable.im_chat_user_mark_icon));
			checkBox.setBackgroundResource(ResourceResolver.getDrawableRes(R.drawable.im_chat_checkbox));
			forbidView =  itemView.findViewById(R.id.forbid_iv);
			labelView = itemView.findViewById(R.id.tv_session_label);
		}

		/**
		 * Views are recycled, so each branch sets its views in both states. Otherwise the previous
		 * row's state would show.
		 */
		public void bindSession(final IMSession session, final int position) {

			//置顶的样式逻辑
			if(session.getExtendSessionInfo() != null && session.getExtendSessionInfo().istop == 1){
				rootView.setBackgroundResource(ResourceResolver.getDrawableRes(R.drawable.im_list_top_selector));
			}
			else {
				rootView.setBackgroundResource(ResourceResolver.getDrawableRes(R.drawable.bts_im_list_selector));
			}

			if (mode == MODE_MULTI_CHECKED) {
				timeView.setVisibility(View.GONE);
				checkBox.setVisibility(View.VISIBLE);
			} else {
				timeView.setVisibility(View.VISIBLE);
				checkBox.setVisibility(View.GONE);
			}

			if(checkedStates.containsKey(position)) {
				checkBox.setChecked(checkedStates.get(position));
			} else {
				checkBox.setChecked(false);
			}

			int unreadCount = session.getUnreadCount();
			int redDotCount = session.getRedDotCount();
			
			if (session.getType() == 2 && session.getIsForbid()){
				forbidView.setVisibility(View.VISIBLE);
				forbidView.setImageResource(ResourceResolver.getDrawableRes(R.drawable.im_forbid_trouble));
			}else {
				forbidView.setVisibility(View.GONE);
			}
			// Counts above 99 show "···" instead of the number.
			if (unreadCount > 0) {
				String count = String.valueOf(unreadCount);
				if (unreadCount > 99) {
					count = "···";
				}

				countView.setBackgroundResource(R.drawable.im_dots_with_number);
				countView.setVisibility(View.VISIBLE);
				redDotView.setVisibility(View.GONE);
				countView.setText(count);
			} else {
				countView.setVisibility(View.GONE);
				redDotView.setVisibility(View.GONE);
			}

			if (!activity.hasOverdueFooter()) {
				bottomLine.setVisibility(View.VISIBLE);
			} else {
				// When the footer is present and the last session is the footer row (type -1), the
				// row just above it hides its line. For example, with 5 sessions, position 3 hides
				// it.
				if (sessions != null && sessions.size()>0 && sessions.get(sessions.size() - 1).getType() == -1) {
					if (sessions.size() >1  && position == sessions.size() - 2) {
						bottomLine.setVisibility(View.GONE);

					} else {
						bottomLine.setVisibility(View.VISIBLE);

					}
				} else {
					bottomLine.setVisibility(View.VISIBLE);

				}

			}

			// Must run after the unread block. The red dot shows only when there is no unread
			// count.
			if (unreadCount <= 0 && redDotCount > 0) {
				countView.setVisibility(View.GONE);
				redDotView.setVisibility(View.VISIBLE);
			}

			//显示私有tag标签
			if(session.getExtendSessionInfo() != null && !TextUtils.isEmpty(session.getExtendSessionInfo().label)){
				labelView.setVisibility(View.VISIBLE);
				labelView.setText(session.getExtendSessionInfo().label);
			}
			else{
				labelView.setVisibility(View.GONE);
			}

			// Types 1, 4 and 16 load name and avatar asynchronously. Type 2 uses the session's own
			// name and image. Case 16 falls into default, which only breaks. Other types keep the
			// recycled row's name and avatar.
			switch (session.getType()) {
			case 1: {
				loadPeerInfo(session);
				break;
			}
			case 2: {
				if (TextUtils.isEmpty(session.getSessionName())) {
					nameView.setText(ResourceResolver.getString(R.string.bts_user_default_name));
				} else {
					nameView.setText(session.getSessionName());
				}

				if (!TextUtils.isEmpty(session.getSessionImg())) {
					NoOpImageCallback.getInstance().loadImage(
									session.getSessionImg(), avatarView,
									ResourceResolver.getDrawableRes(R.drawable.bts_im_general_default_avatar));
				} else {
					avatarView.setImageResource(ResourceResolver.getDrawableRes(R.drawable.bts_im_general_default_avatar));
				}
				break;
			}
			case 4: {
				loadPeerInfo(session);
				break;
			}
			case 16:
				loadPeerInfo(session);
			default:
				break;
			}

			//显示特色标签
			if(session.getExtendSessionInfo() != null && !TextUtils.isEmpty(session.getExtendSessionInfo().stag)){
				businessIconView.setVisibility(View.VISIBLE);
				businessIconView.setText(session.getExtendSessionInfo().stag);
			}
			else{
				businessIconView.setVisibility(View.GONE);
			}


			//最后修改时间
			Date date = new Date(session.getLastModifyTime());
			if (session.getType() == 4) {
				// A parsed payload shows its title. An empty message shows a default string, and
				// unparsed text is shown as is. An empty result leaves the recycled row's text.
				IMHelperBody payload = IMJsonUtil.fromJson(session.getLastMessage(), IMHelperBody.class, true);
				String bodyText = null;
				if (payload != null) {
					bodyText = payload.title;
				} else if (TextUtils.isEmpty(session.getLastMessage())) {
					bodyText = IMHelper.getContext().getString(R.string.bts_im_chat_last_msg);
				} else {
					bodyText = session.getLastMessage();
				}
				if (!IMTextUtil.isEmpty(bodyText)) {
					bodyView.setText(bodyText);
				}
			} else {
				bodyView.setText(buildSummaryText(session));
			}

			// For all types but 4, a draft replaces the summary, after a highlighted prefix.
			if (session.getType() != 4) {
				if (!IMTextUtil.isEmpty(session.getDraft())) {
					SpannableTextBuilder text = new SpannableTextBuilder(
							IMHelper.getContext()
									.getString(R.string.bts_im_chat_save),
							new ForegroundColorSpan(ResourceResolver.getColor(
									R.color.im_nomix_orange)));
					text.append(session.getDraft());
					bodyView.setText(text);
				}
			}

			timeView.setText(DateFormatter.format(date));
		}

		/**
		 * Only sessions with exactly two user ids are looked up. Without a sender nothing changes.
		 */
		private void loadPeerInfo(final IMSession session) {
			List<Long> ids = session.getUserIds();
			final int sessionType = session.getType();
			QuickReplySender qrs = IMDataManager.getInstance().getQuickReplySender();
			if (qrs == null) {
				return;
			}
			if (ids.size() != 2) {
				return;
			}
			// A new array per call. The callback compares by reference, so it acts only on the
			// reply to this request.
			final long[] peers = { ids.get(0), ids.get(1) };
			qrs.loadUsers(peers, new UserInfoCallback() {
				@Override
				public void onUsersLoaded(HashMap<Long, IMUser> users,
						long[] requestedIds) {
					if (peers != requestedIds) {
						return;
					}

					if (activity == null) {
						return;
					}

					// Results arriving after the activity starts finishing are ignored.
					if (activity.isFinishing()) {
						return;
					}

					IMUser user = null;

					if (users != null) {
						user = users.get(IMSession.getPeerId(session
								.getUserIds()));
					}

					// No user found: show the type's default name and the default avatar, and hide
					// the mark.
					if (user == null) {
						switch (sessionType) {
						case 4:
							nameView.setText(IMHelper.getContext()
									.getString(
											R.string.bts_im_helper_name_default));
							avatarView
									.setImageResource(R.drawable.bts_im_general_default_avatar);
							break;
						case 16:
							nameView.setText(IMHelper.getContext()
									.getString(
											R.string.bts_user_default_name));
							avatarView
									.setImageResource(R.drawable.bts_im_general_default_avatar);
							break;
						default:
							nameView.setText(IMHelper.getContext()
									.getString(
											R.string.bts_user_default_name));
							avatarView
									.setImageResource(R.drawable.bts_im_general_default_avatar);
							break;
						}
						markView.setVisibility(View.GONE);
						return;
					}

					if (!TextUtils.isEmpty(user.getNickName())) {
						nameView.setText(user.getNickName());
					} else {
						switch (sessionType) {
						case 4:
							nameView.setText(IMHelper.getContext()
									.getString(
											R.string.bts_im_helper_name_default));
							break;
						case 16:
							nameView.setText(IMHelper.getContext()
									.getString(
											R.string.bts_user_default_name));
							break;
						default:
							nameView.setText(IMHelper.getContext()
									.getString(
											R.string.bts_user_default_name));
							break;
						}

					}

					if (!TextUtils.isEmpty(user.getAvatarUrl())) {
						NoOpImageCallback.getInstance().loadImage(
								user.getAvatarUrl(), avatarView,
								R.drawable.bts_im_general_default_avatar);
					} else {
						avatarView
								.setImageResource(R.drawable.bts_im_general_default_avatar);
					}

					// The mark shows only when getMIcon() is exactly 1.
					if (user.getMIcon() == 1) {
						markView.setVisibility(View.VISIBLE);
					} else {
						markView.setVisibility(View.GONE);
					}
				}
			}, false);
		}
	}

	/**
	 * Order-status JSON becomes "[title]text" (format 1) or "[title]from-to" (format 2), with no
	 * brackets when the title is empty. Any other format_type leaves body null. A parse failure,
	 * or a null block, falls back to the raw last message.
	 */
	private SpannableTextBuilder buildSummaryText(IMSession session) {
		int status = session.getLastMsgStatus();

		String body = null;
		try {
			IMOrderStatusChangeBody payload = IMJsonUtil.fromJson(session.getLastMessage(), IMOrderStatusChangeBody.class, true);
			if (payload != null) {
				if (payload.format_type == 1) {
					if (IMTextUtil.isEmpty(payload.title)) {
						body = payload.block.text;
					} else {
						body = "[" + payload.title + "]" + payload.block.text;
					}
				} else if (payload.format_type == 2) {
					if (IMTextUtil.isEmpty(payload.title)) {
						body = payload.block.from + "-" + payload.block.to;
					} else {
						body = "[" + payload.title + "]" + payload.block.from
								+ "-" + payload.block.to;
					}
				}
			} else {
				body = session.getLastMessage();
			}
		} catch (Exception e) {
			body = session.getLastMessage();
		}


		SpannableTextBuilder summary = new SpannableTextBuilder();

		// Status 100 appends the body with a status image. Statuses 300 and 500 prefix an orange
		// send-failure label.
		if (status == 100) {
			summary.appendWithSpan(body, new ImageSpan(activity,
					R.drawable.bts_im_chat_msg_status));
		} else if (status == 300 || status == 500) {
			// 发送失败提示
			summary.appendWithSpan(IMHelper.getContext().getString(R.string.bts_im_chat_send_fail), new ForegroundColorSpan(ResourceResolver.getColor(R.color.im_nomix_orange))).append(body);
		} else {
			if (TextUtils.isEmpty(body)) {
				summary.append("");
				
			} else {
				summary.append(body);
			}
		}

		return summary;
	}

	public interface EmptyStateListener {
		public void onEmptyChanged(boolean isEmpty);
	}
}
