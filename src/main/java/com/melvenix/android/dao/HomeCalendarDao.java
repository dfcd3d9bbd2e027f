/*
 * Models a calendar response as nested beans and turns its JSON text into one flat list. The outer
 * class holds the status fields and a DataBean, which carries two event lists, onner and share,
 * and each event has its own participant list. The static getList does not fill these beans; it
 * reads the JSON by hand with org.json. It emits a placeholder ShareBean with _id "0", one
 * ShareBean per onner element, a placeholder with _id "1", then one per share element. Only _id,
 * start_time, end_time, subject and location are copied, and each call replaces the shared static
 * list.
 */
package com.melvenix.android.dao;

import com.melvenix.android.util.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields mirror top-level response keys, but nothing in this file sets them, since getList builds
 * only ShareBean instances.
 */
public class HomeCalendarDao{
    /**
     * msg and stackTrace are typed Object, so any value can be stored and callers must check its
     * runtime type before use.
     */
    private Object msg;
    private DataBean data;
    /**
     * Defaults to false until setSuccess is called; getList neither reads nor sets it.
     */
    private boolean success;
    private Object stackTrace;
    /**
     * A plain String with no fixed set of values in this file.
     */
    private String type;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    /**
     * Returns null until setData is called, so a chain such as getData().getOnner() needs a null
     * check first.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns whatever object was stored, with no conversion.
     */
    public Object getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(Object stackTrace) {
        this.stackTrace = stackTrace;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Groups the two event lists. onner and share hold different element types with the same
     * fields, so code that handles both alike must convert one to the other, as getList does by
     * building ShareBean for both.
     */
    public static class DataBean {
        private List<OnnerBean> onner;
        private List<ShareBean> share;

        /**
         * Null until set, which is a different state from an empty list.
         */
        public List<OnnerBean> getOnner() {
            return onner;
        }

        public void setOnner(List<OnnerBean> onner) {
            this.onner = onner;
        }

        public List<ShareBean> getShare() {
            return share;
        }

        public void setShare(List<ShareBean> share) {
            this.share = share;
        }

        /**
         * Event entry for the onner list. Its fields match ShareBean's one for one, except that
         * participant holds ParticipantBean instead of ParticipantBeanX.
         */
        public static class OnnerBean {
            private String created_by;//创建人的openId
            /**
             * The date and time fields are long, so values above the int maximum of 2147483647,
             * such as millisecond timestamps, fit without overflow.
             */
            private long creation_date;
            private Object last_updated_by;
            private long last_update_date;
            /**
             * Its name matches the JSON key "_id" that getList reads. The two placeholder entries
             * reuse this field with "0" and "1".
             */
            private String _id;
            private String subject;
            private long start_time;
            private long end_time;
            private String location;
            /**
             * onlyPartView, flagImg, flagShareMe and done are primitive booleans and read false
             * when never set.
             */
            private boolean onlyPartView;
            private String scheduleType;
            private String created_name;
            /**
             * Separate from _id and typed Object; nothing in this file sets it, so it stays null.
             */
            private Object id;
            private Object executor;
            private Object isToday;
            private Object executor_id;
            private boolean flagImg;
            /**
             * small_start_time, big_end_time, divStime, divEtime, smallTime, bigTime and allDate
             * are int and read 0 when never set.
             */
            private int small_start_time;
            private int big_end_time;
            private Object tbId;
            private Object part_name;
            private boolean flagShareMe;
            private int divStime;
            private int divEtime;
            private boolean done;
                private int smallTime;
                private int bigTime;
                private String scheduleTime;
                private String scheduleStartTime;
                private String scheduleEndTime;
            private int allDate;
            /**
             * divTopRate and divRate are stored as strings, so arithmetic on them needs a parse
             * first.
             */
            private String divTopRate;
            private String divRate;
            private List<ParticipantBean> participant;//接收人数组列表

            /**
             * Prints only _id, subject, start_time, end_time and location, the same five fields
             * getList copies, so other fields never appear in this output.
             */
            @Override
            public String toString() {
                return "OnnerBean{" +
                        "_id='" + _id + '\'' +
                        ", subject='" + subject + '\'' +
                        ", start_time=" + start_time +
                        ", end_time=" + end_time +
                        ", location='" + location + '\'' +
                        '}';
            }

            public String getCreated_by() {
                return created_by;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public long getCreation_date() {
                return creation_date;
            }

            public void setCreation_date(long creation_date) {
                this.creation_date = creation_date;
            }

            public Object getLast_updated_by() {
                return last_updated_by;
            }

            public void setLast_updated_by(Object last_updated_by) {
                this.last_updated_by = last_updated_by;
            }

            public long getLast_update_date() {
                return last_update_date;
            }

            public void setLast_update_date(long last_update_date) {
                this.last_update_date = last_update_date;
            }

            /**
             * The accessor keeps the field's underscore as get_id and set_id. getId belongs to the
             * separate Object field id.
             */
            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public boolean isOnlyPartView() {
                return onlyPartView;
            }

            public void setOnlyPartView(boolean onlyPartView) {
                this.onlyPartView = onlyPartView;
            }

            public String getScheduleType() {
                return scheduleType;
            }

            public void setScheduleType(String scheduleType) {
                this.scheduleType = scheduleType;
            }

            public String getCreated_name() {
                return created_name;
            }

            public void setCreated_name(String created_name) {
                this.created_name = created_name;
            }

            /**
             * Returns the Object field id, not the String _id.
             */
            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public Object getExecutor() {
                return executor;
            }

            public void setExecutor(Object executor) {
                this.executor = executor;
            }

            public Object getIsToday() {
                return isToday;
            }

            public void setIsToday(Object isToday) {
                this.isToday = isToday;
            }

            public Object getExecutor_id() {
                return executor_id;
            }

            public void setExecutor_id(Object executor_id) {
                this.executor_id = executor_id;
            }

            /**
             * Boolean properties use the is prefix here and in isOnlyPartView, isFlagShareMe and
             * isDone.
             */
            public boolean isFlagImg() {
                return flagImg;
            }

            public void setFlagImg(boolean flagImg) {
                this.flagImg = flagImg;
            }

            /**
             * small_start_time and smallTime are separate fields with separate accessors, so
             * setting one leaves the other unchanged.
             */
            public int getSmall_start_time() {
                return small_start_time;
            }

            public void setSmall_start_time(int small_start_time) {
                this.small_start_time = small_start_time;
            }

            public int getBig_end_time() {
                return big_end_time;
            }

            public void setBig_end_time(int big_end_time) {
                this.big_end_time = big_end_time;
            }

            public Object getTbId() {
                return tbId;
            }

            public void setTbId(Object tbId) {
                this.tbId = tbId;
            }

            public Object getPart_name() {
                return part_name;
            }

            public void setPart_name(Object part_name) {
                this.part_name = part_name;
            }

            public boolean isFlagShareMe() {
                return flagShareMe;
            }

            public void setFlagShareMe(boolean flagShareMe) {
                this.flagShareMe = flagShareMe;
            }

            public int getDivStime() {
                return divStime;
            }

            public void setDivStime(int divStime) {
                this.divStime = divStime;
            }

            public int getDivEtime() {
                return divEtime;
            }

            public void setDivEtime(int divEtime) {
                this.divEtime = divEtime;
            }

            public boolean isDone() {
                return done;
            }

            public void setDone(boolean done) {
                this.done = done;
            }

            public int getSmallTime() {
                return smallTime;
            }

            public void setSmallTime(int smallTime) {
                this.smallTime = smallTime;
            }

            public int getBigTime() {
                return bigTime;
            }

            public void setBigTime(int bigTime) {
                this.bigTime = bigTime;
            }

            public String getScheduleTime() {
                return scheduleTime;
            }

            public void setScheduleTime(String scheduleTime) {
                this.scheduleTime = scheduleTime;
            }

            public String getScheduleStartTime() {
                return scheduleStartTime;
            }

            public void setScheduleStartTime(String scheduleStartTime) {
                this.scheduleStartTime = scheduleStartTime;
            }

            public String getScheduleEndTime() {
                return scheduleEndTime;
            }

            public void setScheduleEndTime(String scheduleEndTime) {
                this.scheduleEndTime = scheduleEndTime;
            }

            /**
             * Reads 0 when unset, which includes every entry that getList builds.
             */
            public int getAllDate() {
                return allDate;
            }

            public void setAllDate(int allDate) {
                this.allDate = allDate;
            }

            public String getDivTopRate() {
                return divTopRate;
            }

            public void setDivTopRate(String divTopRate) {
                this.divTopRate = divTopRate;
            }

            public String getDivRate() {
                return divRate;
            }

            public void setDivRate(String divRate) {
                this.divRate = divRate;
            }

            /**
             * Returns the stored list itself, so adding to the result changes this bean.
             */
            public List<ParticipantBean> getParticipant() {
                return participant;
            }

            public void setParticipant(List<ParticipantBean> participant) {
                this.participant = participant;
            }

            /**
             * Person attached to an onner event. Unlike ParticipantBeanX, it does not override
             * toString, so it prints in the default class-name and hash form.
             */
            public static class ParticipantBean {
                private String name;
                private String avatarUrl;
                private String personId;
                private String openId;//是否可以for循环人员查询查询openid相同的则是创建人

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAvatarUrl() {
                    return avatarUrl;
                }

                public void setAvatarUrl(String avatarUrl) {
                    this.avatarUrl = avatarUrl;
                }

                public String getPersonId() {
                    return personId;
                }

                public void setPersonId(String personId) {
                    this.personId = personId;
                }

                public String getOpenId() {
                    return openId;
                }

                public void setOpenId(String openId) {
                    this.openId = openId;
                }
            }


        }

        /**
         * Event entry for the share list, and the only element type getList produces: for both
         * lists and for both placeholders. A placeholder has only _id set; its times are 0, its
         * booleans false and its other fields null.
         */
        public static class ShareBean {
            private String created_by;
            private long creation_date;
            private Object last_updated_by;
            private long last_update_date;
            private String _id;
            private String subject;
            private long start_time;
            private long end_time;
            private String location;
            private boolean onlyPartView;
            private String scheduleType;
            private String created_name;
            private Object id;
            private Object executor;
            private Object isToday;
            private Object executor_id;
            private boolean flagImg;
            private int small_start_time;
            private int big_end_time;
            private Object tbId;
            private Object part_name;
            private boolean flagShareMe;
            private int divStime;
            private int divEtime;
            private boolean done;
                private int smallTime;
                private int bigTime;
                private String scheduleTime;
                private String scheduleStartTime;
                private String scheduleEndTime;
            private int allDate;
            private String divTopRate;
            private String divRate;
            private List<ParticipantBeanX> participant;


            /**
             * Prints every field, and participant is rendered through ParticipantBeanX.toString. A
             * placeholder shows _id='0' or _id='1', with null for each unset string or object.
             */
            @Override
            public String toString() {
                return "ShareBean{" +
                        "created_by='" + created_by + '\'' +
                        ", creation_date=" + creation_date +
                        ", last_updated_by=" + last_updated_by +
                        ", last_update_date=" + last_update_date +
                        ", _id='" + _id + '\'' +
                        ", subject='" + subject + '\'' +
                        ", start_time=" + start_time +
                        ", end_time=" + end_time +
                        ", location='" + location + '\'' +
                        ", onlyPartView=" + onlyPartView +
                        ", scheduleType='" + scheduleType + '\'' +
                        ", created_name='" + created_name + '\'' +
                        ", id=" + id +
                        ", executor=" + executor +
                        ", isToday=" + isToday +
                        ", executor_id=" + executor_id +
                        ", flagImg=" + flagImg +
                        ", small_start_time=" + small_start_time +
                        ", big_end_time=" + big_end_time +
                        ", tbId=" + tbId +
                        ", part_name=" + part_name +
                        ", flagShareMe=" + flagShareMe +
                        ", divStime=" + divStime +
                        ", divEtime=" + divEtime +
                        ", done=" + done +
                        ", smallTime=" + smallTime +
                        ", bigTime=" + bigTime +
                        ", scheduleTime='" + scheduleTime + '\'' +
                        ", scheduleStartTime='" + scheduleStartTime + '\'' +
                        ", scheduleEndTime='" + scheduleEndTime + '\'' +
                        ", allDate=" + allDate +
                        ", divTopRate='" + divTopRate + '\'' +
                        ", divRate='" + divRate + '\'' +
                        ", participant=" + participant +
                        '}';
            }

            /**
             * getList never sets this, so it is null on every entry that method returns.
             */
            public String getCreated_by() {
                return created_by;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public long getCreation_date() {
                return creation_date;
            }

            public void setCreation_date(long creation_date) {
                this.creation_date = creation_date;
            }

            public Object getLast_updated_by() {
                return last_updated_by;
            }

            public void setLast_updated_by(Object last_updated_by) {
                this.last_updated_by = last_updated_by;
            }

            public long getLast_update_date() {
                return last_update_date;
            }

            public void setLast_update_date(long last_update_date) {
                this.last_update_date = last_update_date;
            }

            /**
             * getList relies on set_id both for real entries and for the "0" and "1" placeholders.
             */
            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public boolean isOnlyPartView() {
                return onlyPartView;
            }

            public void setOnlyPartView(boolean onlyPartView) {
                this.onlyPartView = onlyPartView;
            }

            public String getScheduleType() {
                return scheduleType;
            }

            public void setScheduleType(String scheduleType) {
                this.scheduleType = scheduleType;
            }

            public String getCreated_name() {
                return created_name;
            }

            public void setCreated_name(String created_name) {
                this.created_name = created_name;
            }

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public Object getExecutor() {
                return executor;
            }

            public void setExecutor(Object executor) {
                this.executor = executor;
            }

            public Object getIsToday() {
                return isToday;
            }

            public void setIsToday(Object isToday) {
                this.isToday = isToday;
            }

            public Object getExecutor_id() {
                return executor_id;
            }

            public void setExecutor_id(Object executor_id) {
                this.executor_id = executor_id;
            }

            public boolean isFlagImg() {
                return flagImg;
            }

            public void setFlagImg(boolean flagImg) {
                this.flagImg = flagImg;
            }

            public int getSmall_start_time() {
                return small_start_time;
            }

            public void setSmall_start_time(int small_start_time) {
                this.small_start_time = small_start_time;
            }

            public int getBig_end_time() {
                return big_end_time;
            }

            public void setBig_end_time(int big_end_time) {
                this.big_end_time = big_end_time;
            }

            public Object getTbId() {
                return tbId;
            }

            public void setTbId(Object tbId) {
                this.tbId = tbId;
            }

            public Object getPart_name() {
                return part_name;
            }

            public void setPart_name(Object part_name) {
                this.part_name = part_name;
            }

            public boolean isFlagShareMe() {
                return flagShareMe;
            }

            public void setFlagShareMe(boolean flagShareMe) {
                this.flagShareMe = flagShareMe;
            }

            public int getDivStime() {
                return divStime;
            }

            public void setDivStime(int divStime) {
                this.divStime = divStime;
            }

            public int getDivEtime() {
                return divEtime;
            }

            public void setDivEtime(int divEtime) {
                this.divEtime = divEtime;
            }

            public boolean isDone() {
                return done;
            }

            public void setDone(boolean done) {
                this.done = done;
            }

            public int getSmallTime() {
                return smallTime;
            }

            public void setSmallTime(int smallTime) {
                this.smallTime = smallTime;
            }

            public int getBigTime() {
                return bigTime;
            }

            public void setBigTime(int bigTime) {
                this.bigTime = bigTime;
            }

            public String getScheduleTime() {
                return scheduleTime;
            }

            public void setScheduleTime(String scheduleTime) {
                this.scheduleTime = scheduleTime;
            }

            public String getScheduleStartTime() {
                return scheduleStartTime;
            }

            public void setScheduleStartTime(String scheduleStartTime) {
                this.scheduleStartTime = scheduleStartTime;
            }

            public String getScheduleEndTime() {
                return scheduleEndTime;
            }

            public void setScheduleEndTime(String scheduleEndTime) {
                this.scheduleEndTime = scheduleEndTime;
            }

            public int getAllDate() {
                return allDate;
            }

            public void setAllDate(int allDate) {
                this.allDate = allDate;
            }

            public String getDivTopRate() {
                return divTopRate;
            }

            public void setDivTopRate(String divTopRate) {
                this.divTopRate = divTopRate;
            }

            public String getDivRate() {
                return divRate;
            }

            public void setDivRate(String divRate) {
                this.divRate = divRate;
            }

            /**
             * Returns the stored list itself, not a copy.
             */
            public List<ParticipantBeanX> getParticipant() {
                return participant;
            }

            public void setParticipant(List<ParticipantBeanX> participant) {
                this.participant = participant;
            }

            /**
             * Same four fields as ParticipantBean but a separate class, so a list of one cannot be
             * assigned to the other without copying each element.
             */
            public static class ParticipantBeanX {
                private String name;
                private String avatarUrl;
                private String personId;
                private String openId;

                @Override
                public String toString() {
                    return "ParticipantBeanX{" +
                            "name='" + name + '\'' +
                            ", avatarUrl='" + avatarUrl + '\'' +
                            ", personId='" + personId + '\'' +
                            ", openId='" + openId + '\'' +
                            '}';
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAvatarUrl() {
                    return avatarUrl;
                }

                public void setAvatarUrl(String avatarUrl) {
                    this.avatarUrl = avatarUrl;
                }

                public String getPersonId() {
                    return personId;
                }

                public void setPersonId(String personId) {
                    this.personId = personId;
                }

                public String getOpenId() {
                    return openId;
                }

                public void setOpenId(String openId) {
                    this.openId = openId;
                }
            }
        }
    }
    /**
     * Shared by every call. Each getList call points it at a fresh list and returns that same list
     * object.
     */
    private static List<DataBean.ShareBean> list;
    /**
     * Worked case: with 2 onner items and 1 share item, the result has 5 entries: _id "0", onner
     * 0, onner 1, _id "1", share 0. Share items therefore start at index onner length + 2. Both
     * arrays must be present under data, or nothing is added.
     */
    public static List<DataBean.ShareBean> getList(String jsobject){
        // Reassigned before parsing, so even a failed parse returns a new list, never the result
        // of an earlier call.
        list = new ArrayList<>();
        try {
            JSONObject j = new JSONObject(jsobject);
            // getJSONObject and getJSONArray throw JSONException when the key is missing or holds
            // another type. Because this happens before any add, that case returns an empty list.
            JSONObject jsondata = j.getJSONObject("data");

            JSONArray onnerjsonArray = jsondata.getJSONArray("onner");
            JSONArray sharejsonArray = jsondata.getJSONArray("share");
            // Logs both array lengths through KLog.e before any entries are built.
            KLog.e("kdweino","我的解析是onner多少="+onnerjsonArray.length());
            KLog.e("kdweino","我的解析是sharejsonArray多少="+sharejsonArray.length());
            // The first placeholder is added only after both arrays were read successfully.
            DataBean.ShareBean op = new DataBean.ShareBean();
            op.set_id("0");         //我发起的
            list.add(op);
            if (onnerjsonArray.length()>0) {
                // Each read throws if its key is missing. A failure at element k stops parsing
                // with the placeholder and k earlier entries already in the list, and the share
                // section is never reached.
                for (int i = 0; i < onnerjsonArray.length(); i++) {
                    DataBean.ShareBean onm = new DataBean.ShareBean();
                    // getJSONObject(i) is called again for each field, and all five reads use the
                    // same element i.
                    onm.set_id(onnerjsonArray.getJSONObject(i).getString("_id"));   //主键
                    // getLong also accepts a numeric string: "1500" is stored as 1500.
                    onm.setStart_time(onnerjsonArray.getJSONObject(i).getLong("start_time"));//开始时间时间戳
                    onm.setEnd_time(onnerjsonArray.getJSONObject(i).getLong("end_time"));//结束时间时间戳
                    onm.setSubject(onnerjsonArray.getJSONObject(i).getString("subject"));//事件主题。
                    onm.setLocation(onnerjsonArray.getJSONObject(i).getString("location"));//地点。
                    list.add(onm);
                }
            }
            // Added even when onner is empty, so two empty arrays still give exactly two entries,
            // _id "0" then _id "1".
            DataBean.ShareBean sh = new DataBean.ShareBean();
            sh.set_id("1");   //我与我分享的
            list.add(sh);
            // Mirrors the onner loop, and entries keep the order of the JSON array.
            if (sharejsonArray.length()>0) {
                for (int i = 0; i < sharejsonArray.length(); i++) {
                    DataBean.ShareBean sharem = new DataBean.ShareBean();
                    sharem.set_id(sharejsonArray.getJSONObject(i).getString("_id"));   //主键
                    sharem.setStart_time(sharejsonArray.getJSONObject(i).getLong("start_time"));//开始时间时间戳
                    sharem.setEnd_time(sharejsonArray.getJSONObject(i).getLong("end_time"));//结束时间时间戳
                    sharem.setSubject(sharejsonArray.getJSONObject(i).getString("subject"));//事件主题。
                    sharem.setLocation(sharejsonArray.getJSONObject(i).getString("location"));//地点。
                    list.add(sharem);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught, so other runtime exceptions propagate. The log carries
            // a fixed message without the exception.
            KLog.e("melvenix","首页日程解析报错");
        }

        // Returns the object now held in the static field. A later call points the field at a new
        // list, but the list returned here is left unchanged.
        return list;
    }


}
