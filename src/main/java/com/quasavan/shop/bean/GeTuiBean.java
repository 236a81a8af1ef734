/*
 * Models an incoming event addressed to one user: an id, a numeric type from the TYPE_ constants,
 * the receiving uid, details about the sending user, and optional share, comment, message or
 * custom (DIY) payloads. isValid decides whether the current session should accept the event,
 * using the isolated-type list and the logged-in uid from StoredData. getDisContent turns the type
 * and the sender name into display text. The object and its two nested payload classes are
 * Parcelable: each writes its fields in a fixed order, and its private Parcel constructor reads
 * them back in that same order.
 */
package com.quasavan.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quasavan.shop.database.StoredData;

public class GeTuiBean implements Parcelable {
    public final static int TYPE_RAISE_SHARE = 1001;// 点赞
    public final static int TYPE_CMT_SHARE = 1002;// 评论
    public final static int TYPE_FOCUS = 1003;// 关注
    public final static int TYPE_MSG = 1004;// 私信消息
    public final static int TYPE_CMT_ME = 1005;// 评论了我
    public final static int TYPE_LOGIN_IN_ELSE = 1006;// 登录

    public final static int TYPE_DIY = 1007;

    public final static int TYPE_RESERVED = 1008;// 预约
    public final static int TYPE_RESERVE_CANCELED = 1009;// 取消预约
    public final static int TYPE_RESERVE_PASSED = 1010;// 通过预约

    public final static int TYPE_CMT_REPLY = 1011;// 回复了我的评论

    public final static int TYPE_TEST = 2001;// 测试消息

    /**
     * Types listed here skip the receiver check in isValid; the single entry 1007 equals TYPE_DIY,
     * so custom messages are accepted whether or not anyone is logged in.
     */
    private final static int[] isoLatedType = { 1007 };// 与uid无关的type

    private long id;
    private int type;

    private long tuid;// 接收者uid

    private long uid_from;// 发起方uid
    private String userName_from;
    private String avatar_from;
    private int gid_from;
    private SimpleShare share;// 分享
    private long comment_id;// 评论id

    private String message;// 消息
    private DIY diy;// 自定义消息

    // -------------------------------------

    public boolean isIsolateFromUid() {
        // Linear scan of isoLatedType for the current type; with one entry the loop runs once, and
        // an unset type (default 0) or any unlisted type returns false.
        final int len = isoLatedType.length;
        boolean isContains = false;
        for (int i = 0; i < len; i++) {
            if (isoLatedType[i] == type) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    public boolean isValid() {
        // Accepts the event when its type is isolated from uids; otherwise it must be addressed to
        // the logged-in user. Because && short-circuits, getLoginInfo is only reached after
        // isLogin returns true. Example: tuid 42 with user 42 logged in gives true, while user 7
        // or no login gives false.
        boolean valid = false;
        if (isIsolateFromUid()) {
            valid = true;
        } else {
            StoredData st = StoredData.getThis();
            if (st.isLogin() && st.getLoginInfo().getUid() == tuid) {
                valid = true;
            }
        }

        return valid;
    }

    public String getDisContent() {
        // Builds the display line by putting the sender name before a fixed phrase chosen by type.
        // content starts null and stays null for TYPE_LOGIN_IN_ELSE, TYPE_DIY, TYPE_TEST and any
        // value without a case, so callers must handle a null result. A null userName_from is
        // concatenated as the text null.
        String content = null;
        switch (type) {
        case TYPE_RAISE_SHARE:// 被赞
            content = userName_from + " 赞了你的分享!";
            break;
        case TYPE_CMT_SHARE:// 被评论
            content = userName_from + " 评论了你的分享!";
            break;
        case TYPE_CMT_ME:// 评论了我
            content = userName_from + " 评价了你!";
            break;
        case TYPE_FOCUS:
            content = userName_from + " 御用了你!";
            break;
        case TYPE_RESERVED:
            content = userName_from + " 向你发起了预约!";
            break;
        case TYPE_RESERVE_CANCELED:
            content = userName_from + " 取消了你的预约!";
            break;
        case TYPE_RESERVE_PASSED:
            content = userName_from + " 已确认了你的预约!";
            break;
        case TYPE_CMT_REPLY:
            content = userName_from + " 回复了你的评论!";
            break;

        case TYPE_MSG:// 消息
            // Private messages append the body after a colon with no space, e.g. sender X and
            // message hi give X:hi.
            content = userName_from + ":" + message;
            break;
        case TYPE_LOGIN_IN_ELSE:
            break;
        case TYPE_DIY:

            break;
        }
        return content;
    }

    // ---------- Parcelable

    /**
     * 默认构造函数
     */
    public GeTuiBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here (id, type, tuid, sender fields, share, comment_id, message, diy)
        // must match the private Parcel constructor exactly; adding, removing or reordering a
        // field on only one side shifts every later read.
        out.writeLong(id);
        out.writeInt(type);
        out.writeLong(tuid);

        out.writeLong(uid_from);
        out.writeString(userName_from);
        out.writeString(avatar_from);
        out.writeInt(gid_from);
        // writeParcelable records the nested object's class name before its fields, and writes a
        // null marker when share is null, which readParcelable turns back into null.
        out.writeParcelable(share, 0);
        out.writeLong(comment_id);

        out.writeString(message);

        out.writeParcelable(diy, 0);

    }

    /**
     * GeTuiBean构建器
     */
    public static final Parcelable.Creator<GeTuiBean> CREATOR = new Parcelable.Creator<GeTuiBean>() {
        // Android calls this to rebuild instances from a Parcel; it delegates to the private
        // constructor that mirrors writeToParcel.
        public GeTuiBean createFromParcel(Parcel in) {
            return new GeTuiBean(in);
        }

        public GeTuiBean[] newArray(int size) {
            return new GeTuiBean[size];
        }
    };

    /**
     * The receiver uid that isValid compares against the logged-in uid.
     */
    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public long getTuid() {
        return tuid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * 分享实体(for 赞/评论)
     * 
     */
    public static class SimpleShare implements Parcelable {
        /**
         * Share payload holding the share id, owner uid and thumbnail, written as two longs then a
         * string and read back in that order by its private constructor.
         */
        private long share_id;
        private long uid;// 分享所属用户
        private String thumb;// 缩略图

        public SimpleShare() {
            super();
        }

        public long getShare_id() {
            return share_id;
        }

        public void setShare_id(long share_id) {
            this.share_id = share_id;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeLong(share_id);
            out.writeLong(uid);
            out.writeString(thumb);
        }

        /**
         * SimpleShare构造
         * 
         * @param in
         */
        private SimpleShare(Parcel in) {
            share_id = in.readLong();
            uid = in.readLong();
            thumb = in.readString();
        }

        /**
         * SimpleShare构建器
         */
        public static final Parcelable.Creator<SimpleShare> CREATOR = new Parcelable.Creator<SimpleShare>() {
            public SimpleShare createFromParcel(Parcel in) {
                return new SimpleShare(in);
            }

            public SimpleShare[] newArray(int size) {
                return new SimpleShare[size];
            }
        };
    }

    /**
     * Custom-message payload with public title, text and url fields; its parcel layout is three
     * strings in that order, mirrored by the private constructor.
     */
    public static class DIY implements Parcelable {
        public String title;
        public String text;
        public String url;

        public DIY() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(title);
            out.writeString(text);
            out.writeString(url);
        }

        /**
         * DIY构造
         * 
         * @param in
         */
        private DIY(Parcel in) {
            title = in.readString();
            text = in.readString();
            url = in.readString();
        }

        /**
         * DIY构建器
         */
        public static final Parcelable.Creator<DIY> CREATOR = new Parcelable.Creator<DIY>() {
            public DIY createFromParcel(Parcel in) {
                return new DIY(in);
            }

            public DIY[] newArray(int size) {
                return new DIY[size];
            }
        };
    }

    /**
     * GeTuiBean构造
     * 
     * @param in
     */
    private GeTuiBean(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them; the nested types' class
        // loaders let readParcelable resolve SimpleShare and DIY, and a share or diy written as
        // null comes back as null.
        id = in.readLong();
        type = in.readInt();
        tuid = in.readLong();

        uid_from = in.readLong();
        userName_from = in.readString();
        avatar_from = in.readString();
        gid_from = in.readInt();
        share = in.readParcelable(SimpleShare.class.getClassLoader());
        comment_id = in.readLong();

        message = in.readString();
        diy = in.readParcelable(DIY.class.getClassLoader());
    }

    // -----------------------------------------------------
    public int getGid_from() {
        return gid_from;
    }

    public void setGid_from(int gid_from) {
        this.gid_from = gid_from;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid_from() {
        return uid_from;
    }

    public void setUid_from(long uid_from) {
        this.uid_from = uid_from;
    }

    public String getUserName_from() {
        return userName_from;
    }

    public void setUserName_from(String userName_from) {
        this.userName_from = userName_from;
    }

    public String getAvatar_from() {
        return avatar_from;
    }

    public void setAvatar_from(String avatar_from) {
        this.avatar_from = avatar_from;
    }

    public SimpleShare getShare() {
        return share;
    }

    public void setShare(SimpleShare share) {
        this.share = share;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DIY getDiy() {
        return diy;
    }

    public void setDiy(DIY diy) {
        this.diy = diy;
    }

}
