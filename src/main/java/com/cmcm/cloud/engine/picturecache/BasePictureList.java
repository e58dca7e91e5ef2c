/*
 * Keeps an in-memory list of picture groups, one group per calendar day in the default time zone,
 * and tracks how many pictures can be checked and are checked, with their sizes, both per group
 * and for the whole list. Pages come in through PictureLoadTask, which calls back into
 * loadPictureList, queryGroupStats and this class's counter fields, then appends groups on the UI
 * thread; addPicture and removePicture edit the groups afterwards. Check state is set at three
 * levels (list, group, picture), and each level updates the group counters, the list totals and
 * the listener. buildDataSelection turns the current state into a PictureQuery.
 */
package com.cmcm.cloud.engine.picturecache;

import android.text.format.DateUtils;

import com.jalmebex.ui.backup.task.TaskStatus;
import com.cmcm.cloud.common.util.CollectionUtil;
import com.cmcm.cloud.common.util.log.LogLevel;
import com.cmcm.cloud.common.util.log.RemoteLogger;
import com.cmcm.cloud.core.datastore.DataQuery;
import com.cmcm.cloud.core.datastore.TimeRange;
import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.picture.PictureEngine;
import com.cmcm.cloud.engine.picture.data.PictureDataOperator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BasePictureList implements PictureListProvider
{
    /**
     * List of PictureGroup. It is null until the first loadPictures call; isEmpty treats null as
     * empty, and addPicture and removePicture return false while it is null.
     */
    protected List groups;
    /**
     * Stays null if the engine lookup in the constructor throws.
     */
    protected PictureDataOperator pictureDataOperator = null;
    protected PictureListener listener;
    /**
     * The most recent load task; loadPictures starts no new task while this one is running.
     */
    private PictureLoadTask loadTask;
    /**
     * PictureLoadTask uses this to turn a picture time into its day string and parse it back into
     * that day's first millisecond, in the default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The overall state. It stays null until initCheckState runs with a listener, or until
     * setCheckState or updateCheckState assigns it.
     */
    private CheckState checkState;
    /**
     * Whether pictures that are not loaded yet count as checked. syncDefaultChecked changes it
     * only on ALL_CHECK or NOT_CHECK, so on NOT_ALL_CHECK it keeps its earlier value.
     */
    boolean defaultChecked = true;
    /**
     * Whether the oldest loaded group counts as checked. The loader uses it for the pictures it
     * brings in, and buildDataSelection uses it to add that day's whole range.
     */
    boolean lastGroupChecked = true;
    /**
     * A full load resets it to queryTotalCount; insertGroup, addPictureToGroup and
     * removePictureFromGroup change it by one.
     */
    protected int pictureCount;
    /**
     * The pictures that can be checked, loaded or not; it follows the checkable pictures added
     * and removed.
     */
    protected int totalCount;
    /**
     * List-wide checked totals. A full load or ALL_CHECK sets them from the totals, which include
     * pictures not loaded yet; per-picture and per-group changes then move them.
     */
    int checkedCount = 0;
    long checkedSize = 0;
    private long lastUpdateTime = 0;
    //临时列表
    private List cachedPictures = new ArrayList();

    /**
     * initCheckState runs here before any listener can be set, so it changes nothing yet. A failed
     * engine lookup is only logged.
     */
    protected BasePictureList()
    {
        initCheckState();
        try
        {
            pictureDataOperator = PictureEngine.getPictureDataOperator();
        }
        catch (Exception e)
        {
            RemoteLogger.error(LogLevel.alone, "mPictureDataOperator " + RemoteLogger.getStackTrace(e));
        }
    }

    /**
     * Builds a one-day group holding only this picture. The end time is start + DAY_IN_MILLIS − 1;
     * for example, start 0 gives end 86,399,999. The caller picks groupIndex so that the list
     * stays newest-first. The checked counters and the group's check state are left untouched.
     */
    private void insertGroup(Picture picture, int groupIndex) {
        long startTime = this.dayStart(picture);
        PictureGroup group = new PictureGroup();
        group.setStartTime(startTime);
        group.setEndTime(startTime + DateUtils.DAY_IN_MILLIS - 1L);
        List list = new ArrayList();
        list.add(picture);
        group.setPictures(list);
        group.setTotalSize(picture.getSize());
        group.setTotalCount(1);
        if(this.isCheckable(picture)) {
            group.setCheckableCount(1);
            group.setCheckableSize(picture.getSize());
            ++this.totalCount;
        }

        ++this.pictureCount;
        this.groups.add(groupIndex, group);
    }

    /**
     * A picture whose id is already in the group is skipped, so nothing is counted twice.
     */
    private void addPictureToGroup(PictureGroup group, Picture picture) {
        List pictures = group.getPictures();
        if(!this.containsPicture(pictures, picture)) {
            int index = 0;

            // 按时间和id倒序找到插入位置
            while(true) {
                if(index < pictures.size()) {
                    Picture current = (Picture)pictures.get(index);
                    if(current.getTime() >= picture.getTime() && (current.getTime() != picture.getTime() || current.getId() >= picture.getId())) {
                        ++index;
                        continue;
                    }
                }

                pictures.add(index, picture);
                group.setTotalCount(group.getTotalCount() + 1);
                group.setTotalSize(group.getTotalSize() + picture.getSize());
                if(this.isCheckable(picture)) {
                    group.setCheckableCount(group.getCheckableCount() + 1);
                    group.setCheckableSize(group.getCheckableSize() + picture.getSize());
                    ++this.totalCount;
                }

                ++this.pictureCount;
                break;
            }
        }

    }

    /**
     * Matches by id only, with a linear scan; an empty list or a null picture gives false.
     */
    private boolean containsPicture(List pictures, Picture picture) {
        if(CollectionUtil.isEmpty(pictures) || picture == null) {
            return false;
        }
        long pictureId = picture.getId();
        Iterator iterator = pictures.iterator();

        while(iterator.hasNext()) {
            Picture current = (Picture)iterator.next();
            if(current.getId() == pictureId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Finds the picture by the ordering rule of addPictureToGroup, stopping at the picture itself.
     * Does nothing for a null group, picture or list, or when the scan reaches the end.
     */
    private void removePictureFromGroup(PictureGroup group, Picture picture)
    {
        if (group != null && picture != null)
        {
            List pictures = group.getPictures();
            if (pictures != null)
            {
                int index;
                for (index = 0; index < pictures.size(); ++index)
                {
                    Picture current = (Picture) pictures.get(index);
                    if (current.getTime() >= picture.getTime() && (current.getTime() != picture.getTime() || current.getId() > picture.getId()))
                    {
                        continue;
                    }

                    break;
                }

                if (index < pictures.size())
                {
                    // The counters move by the passed picture's size and checkability, not by
                    // those of the entry that was removed.
                    pictures.remove(index);
                    group.setTotalCount(group.getTotalCount() - 1);
                    group.setTotalSize(group.getTotalSize() - picture.getSize());
                    if (isCheckable(picture))
                    {
                        group.setCheckableCount(group.getCheckableCount() - 1);
                        group.setCheckableSize(group.getCheckableSize() - picture.getSize());
                        totalCount -= 1;
                    }
                    pictureCount -= 1;
                }

            }
        }

    }

    /**
     * 0 checked gives NOT_CHECK, checked equal to checkable gives ALL_CHECK (for example 4 of 4),
     * and anything else gives NOT_ALL_CHECK. setGroupCheckState then notifies every picture in the
     * group for ALL or NOT. Its total adjustments add checkable − checked, or subtract checked,
     * and both are 0 in exactly these two cases.
     */
    private void refreshGroupState(int groupIndex) {
        if(!this.isEmpty() && groupIndex >= 0 && groupIndex <= this.groups.size() - 1) {
            int checkedInGroup = this.getGroupChecked(groupIndex);
            if(checkedInGroup == 0) {
                this.setGroupCheckState(CheckState.NOT_CHECK, groupIndex);
            } else if(checkedInGroup == ((PictureGroup)this.groups.get(groupIndex)).getCheckableCount()) {
                this.setGroupCheckState(CheckState.ALL_CHECK, groupIndex);
            } else {
                this.setGroupCheckState(CheckState.NOT_ALL_CHECK, groupIndex);
            }
        }

    }

    /**
     * Formats the time as yyyy-MM-dd and parses it back, which gives the local midnight that
     * starts the picture's day. A parse failure returns 0.
     */
    private long dayStart(Picture picture)
    {
        long startTime = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day = format.format(Long.valueOf(picture.getTime()));

        try {
            startTime = format.parse(day).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return startTime;
    }

    /**
     * The oldest group is the last one in the list; the result is null when the list is empty.
     */
    private PictureGroup lastGroup()
    {
        return !this.isEmpty() ? (PictureGroup)this.groups.get(this.groups.size() - 1) : null;
    }

    /**
     * Only detaches the callback. The old task, if it finishes, still merges its groups into the
     * list, but its onLoadEnd is skipped.
     */
    private void cancelLoad()
    {
        if (loadTask != null)
            loadTask.clearCallback();
    }

    void syncDefaultChecked()
    {
        if (checkState == CheckState.ALL_CHECK)
        {
            defaultChecked = true;
        } else
        if (checkState == CheckState.NOT_CHECK)
        {
            defaultChecked = false;
        }
    }

    /**
     * The equality test comes first, so totalCount 0 with checkedCount 0 gives ALL_CHECK. Nothing
     * changes while the list is empty.
     */
    private void updateCheckState()
    {
        if (!isEmpty())
        {
            if (checkedCount == totalCount)
            {
                checkState = CheckState.ALL_CHECK;
            } else
            if (checkedCount == 0)
            {
                checkState = CheckState.NOT_CHECK;
            } else
            {
                checkState = CheckState.NOT_ALL_CHECK;
            }
            syncDefaultChecked();
        }
    }

    @Override
    public PictureListener getListener()
    {
        return listener;
    }

    @Override
    public CheckState getGroupState(int groupIndex)
    {
        if (!isEmpty())
        {
            if (groupIndex >=0 && groupIndex <= groups.size() - 1)
            {
                return ((PictureGroup)groups.get(groupIndex)).getCheckState();
            }
        }
        return CheckState.NOT_CHECK;
    }

    public void loadPictures(long lastUpdateTime, int offset, int limit, LoadCallback callback)
    {
        // A negative offset becomes 0.
        int beginIndex = Math.max(offset, 0);

        // Long.MAX_VALUE asks for a full reload. The clearing here runs before the running-task
        // check below, so a request made during a load still empties the list without starting a
        // task.
        if (lastUpdateTime == Long.MAX_VALUE)
        {
            if (groups != null)
            {
                groups.clear();
                if (callback != null)
                    callback.onClear();
            }
            if(cachedPictures != null)
                cachedPictures.clear();
        }
        if (groups == null)
        {
            groups = new ArrayList();
        }
        // While a task runs, this request does nothing more, and onLoadStart is not called.
        if (loadTask != null && loadTask.getStatus() == TaskStatus.RUNNING)
        {
            RemoteLogger.debug(LogLevel.scan, "ActivityLife BaseLoadPictures loadPictures() cancel load request : " + this + " MAsyncTask : " + loadTask);
            return;
        }
        if (callback != null)
            callback.onLoadStart();
        // The previous task's callback is detached before the field is replaced.
        cancelLoad();
        loadTask = new PictureLoadTask(this, lastUpdateTime, beginIndex, limit, callback);
        loadTask.execute(new Void[0]);
    }

    /**
     * 把集合中相应项标记为选中，没选中，用于选择模式下
     * 此处所有参数都应该以数据层为准
     * @param picture 标记的图片对象
     * @param checked 是否已选择的对象。
     */
    public void notifyPictureChecked(Picture picture, boolean checked)
    {
        if (listener != null)
        {
            listener.setChecked(picture, checked);
        }
    }

    /**
     * What can be checked depends on the listener, so a loaded list counts it again: in all and
     * for each day.
     */
    @Override
    public void setListener(PictureListener listener)
    {
        this.listener = listener;
        if (!isEmpty())
        {
            // Every picture is loaded once (offset 0, limit Integer.MAX_VALUE) and reused for each
            // group's count.
            List pictures = loadPictureList(Long.MAX_VALUE, 0, Integer.MAX_VALUE);
            totalCount = ((Integer) checkableStats(pictures, Long.MIN_VALUE, Long.MAX_VALUE).first).intValue();
            for (int i = 0; i < groups.size(); i++)
            {
                countCheckable((PictureGroup) groups.get(i), pictures);
            }
        }
    }

    /**
     * For ALL_CHECK or NOT_CHECK, marks every group, notifies every loaded picture, and sets each
     * group's checked count and size to its checkable values or to 0. List totals then come from
     * the subclass getTotalSize and getTotalCount, or 0. NOT_ALL_CHECK only stores the state.
     */
    @Override
    public void setCheckState(CheckState state)
    {
        checkState = state;
        syncDefaultChecked();
        if (!isEmpty() && state != CheckState.NOT_ALL_CHECK)
        {
            for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++)
            {
                ((PictureGroup)groups.get(groupIndex)).setCheckState(state);
                if (state != CheckState.NOT_ALL_CHECK)
                {
                    // 刷新数据层数据
                    for (int pictureIndex = 0; pictureIndex < ((PictureGroup)groups.get(groupIndex)).getPictures().size(); pictureIndex++)
                    {
                        notifyPictureChecked((Picture)((PictureGroup)groups.get(groupIndex)).getPictures().get(pictureIndex), state == CheckState.ALL_CHECK);
                    }
                }

                if (state == CheckState.ALL_CHECK)
                {
                    ((PictureGroup)groups.get(groupIndex)).setCheckedSize(((PictureGroup)groups.get(groupIndex)).getCheckableSize());
                    ((PictureGroup)groups.get(groupIndex)).setCheckedCount(((PictureGroup)groups.get(groupIndex)).getCheckableCount());
                } else
                if (state == CheckState.NOT_CHECK)
                {
                    ((PictureGroup)groups.get(groupIndex)).setCheckedSize(0L);
                    ((PictureGroup)groups.get(groupIndex)).setCheckedCount(0);
                }
            }

            // The else branch covers NOT_CHECK only, because NOT_ALL_CHECK is excluded above.
            if (state == CheckState.ALL_CHECK)
            {
                checkedSize = getTotalSize();
                checkedCount = getTotalCount();
                lastGroupChecked = true;
            } else
            {
                checkedCount = 0;
                checkedSize = 0;
                lastGroupChecked = false;
            }
        }
    }

    /**
     * ALL_CHECK adds the group's missing part to the list totals; for example, checkable 5 and
     * checked 2 raise checkedCount by 3. NOT_CHECK subtracts what the group had checked.
     * NOT_ALL_CHECK only stores the group state and notifies nobody. An out-of-range index changes
     * no group but still reaches updateCheckState.
     */
    @Override
    public void setGroupCheckState(CheckState state, int groupIndex)
    {
        if (!isEmpty())
        {
            for (int i = 0; i < groups.size();i++ )
            if ( i == groupIndex)
            {
                ((PictureGroup)groups.get(i)).setCheckState(state);
                if (state != CheckState.NOT_ALL_CHECK)
                {
                    for (int pictureIndex = 0; pictureIndex < ((PictureGroup)groups.get(i)).getPictures().size(); pictureIndex++)
                    {
                        notifyPictureChecked((Picture)((PictureGroup)groups.get(i)).getPictures().get(pictureIndex), state == CheckState.ALL_CHECK);
                    }
                }

                if (state == CheckState.ALL_CHECK)
                {
                    checkedCount += ((PictureGroup)groups.get(groupIndex)).getCheckableCount() - ((PictureGroup)groups.get(groupIndex)).getCheckedCount();
                    checkedSize += ((PictureGroup)groups.get(groupIndex)).getCheckableSize() - ((PictureGroup)groups.get(groupIndex)).getCheckedSize();
                    ((PictureGroup)groups.get(groupIndex)).setCheckedSize(((PictureGroup)groups.get(groupIndex)).getCheckableSize());
                    ((PictureGroup)groups.get(groupIndex)).setCheckedCount(((PictureGroup)groups.get(groupIndex)).getCheckableCount());
                } else
                if (state == CheckState.NOT_CHECK)
                {
                    checkedCount -= ((PictureGroup)groups.get(groupIndex)).getCheckedCount();
                    checkedSize -= ((PictureGroup)groups.get(groupIndex)).getCheckedSize();
                    ((PictureGroup)groups.get(groupIndex)).setCheckedSize(0L);
                    ((PictureGroup)groups.get(groupIndex)).setCheckedCount(0);
                    break;
                }
            }

            // Only the oldest group moves lastGroupChecked, because buildDataSelection adds that
            // day's range from it.
            if (groupIndex == groups.size() - 1)
            {
                if (state == CheckState.ALL_CHECK)
                {
                    lastGroupChecked = true;
                } else
                if (state == CheckState.NOT_CHECK)
                {
                    lastGroupChecked = false;
                }
            }
            // The overall state is recomputed from the list counters afterwards.
            updateCheckState();
        }
    }

    @Override
    public void setPictureChecked(boolean checked, int groupIndex, int pictureIndex)
    {
        // Callers must pass a real change of state: the counters move by one picture on every
        // call, whatever the picture's previous state was.
        if (!isEmpty() && groupIndex >= 0 && pictureIndex >= 0 && groupIndex <= groups.size() - 1 && pictureIndex <= ((PictureGroup)groups.get(groupIndex)).getPictures().size() - 1)
        {
            Picture picture = (Picture)((PictureGroup)groups.get(groupIndex)).getPictures().get(pictureIndex);
            notifyPictureChecked(picture, checked);
            if (checked)
            {
                ((PictureGroup)groups.get(groupIndex)).setCheckedCount(((PictureGroup)groups.get(groupIndex)).getCheckedCount() + 1);
                ((PictureGroup)groups.get(groupIndex)).setCheckedSize(((PictureGroup)groups.get(groupIndex)).getCheckedSize() + picture.getSize());
                checkedCount++;
                checkedSize += picture.getSize();
            } else
            {
                ((PictureGroup)groups.get(groupIndex)).setCheckedCount(((PictureGroup)groups.get(groupIndex)).getCheckedCount() - 1);
                ((PictureGroup)groups.get(groupIndex)).setCheckedSize(((PictureGroup)groups.get(groupIndex)).getCheckedSize() - picture.getSize());
                checkedCount--;
                checkedSize -= picture.getSize();
            }
            // refreshGroupState then derives the group state from the new checked count.
            refreshGroupState(groupIndex);
        }
    }

    @Override
    public void setPictureCheckedById(boolean checked, long pictureId)
    {
        if (!isEmpty())
        {
            // Scans groups in order and acts on the first picture with the id; an id that is not
            // loaded does nothing.
            for (int i = 0; i < groups.size(); i++)
            {
                for (int pictureIndex = 0; pictureIndex < ((PictureGroup)groups.get(i)).getPictures().size(); pictureIndex++)
                {
                    if (((Picture)((PictureGroup)groups.get(i)).getPictures().get(pictureIndex)).getId() == pictureId)
                    {
                        setPictureChecked(checked, i, pictureIndex);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public boolean isPictureChecked(int groupIndex, int pictureIndex)
    {
        // The answer comes from the listener, not from the counters; an empty list or an
        // out-of-range index gives false.
        return !isEmpty() ? groupIndex >= 0 && pictureIndex >= 0 ? groupIndex <= this.groups.size() - 1 && pictureIndex <= ((PictureGroup)this.groups.get(groupIndex)).getPictures().size() - 1 ? this.isChecked((Picture)((PictureGroup)this.groups.get(groupIndex)).getPictures().get(pictureIndex)):false : false : false;
    }

    @Override
    public boolean isChecked(Picture picture)
    {
        // Without a listener, no picture counts as checked.
        if(this.listener != null) {
            return this.listener.isChecked(picture);
        }

        return false;
    }

    @Override
    public long getGroupCheckedSize(int groupIndex)
    {
        if (!isEmpty())
        {
            if (groupIndex >= 0 && groupIndex <= groups.size() - 1)
            {
                return ((PictureGroup)groups.get(groupIndex)).getCheckedSize();
            }
        }
        return 0;
    }

    @Override
    public Picture getPicture(int groupIndex, int pictureIndex)
    {
        if (!isEmpty())
        {
            if (groupIndex >= 0 && pictureIndex >= 0)
            {
                if (groupIndex <= groups.size() - 1 && pictureIndex <= ((PictureGroup)groups.get(groupIndex)).getPictures().size() - 1)
                {
                    return (Picture)((PictureGroup)groups.get(groupIndex)).getPictures().get(pictureIndex);
                }
            }
        }
        return null;
    }

    public boolean isEmpty() {
        // A null list and a list with no groups both count as empty.
        return this.groups != null && !this.groups.isEmpty()?false:true;
    }

    @Override
    public boolean isCheckable(Picture picture)
    {
        // Needs a listener set: insertGroup, addPictureToGroup, the loader and checkableStats all
        // call this.
        return this.listener.isCheckable(picture);
    }

    @Override
    public int getGroupChecked(int groupIndex)
    {
        if (!isEmpty())
        {
            if (groupIndex >= 0 && groupIndex <= groups.size() - 1)
            {
                return ((PictureGroup)groups.get(groupIndex)).getCheckedCount();
            }
        }
        return 0;
    }

    /**
     * Without a listener this does nothing; otherwise all three fields follow isDefaultChecked.
     */
    protected void initCheckState() {
        if(this.listener != null) {
            defaultChecked = this.listener.isDefaultChecked();
            lastGroupChecked = this.listener.isDefaultChecked();
            checkState = this.listener.isDefaultChecked()?CheckState.ALL_CHECK:CheckState.NOT_CHECK;
        }

    }

    /**
     * 修改内存中当前指定图片对象
     * @param picture
     */
    public void replacePicture(Picture picture)
    {
        if (picture == null || groups == null)
            return;
        // Replaces every entry with the same id in every group, skipping null lists and entries.
        // Group sizes and counts are not recomputed, even when the new size differs.
        for (int i = 0; i < groups.size(); ++i)
        {
            List<Picture> pictures = ((PictureGroup)(groups.get(i))).getPictures();
            if (pictures == null)
                continue ;

            for (int j = 0 ; j < pictures.size(); ++j)
            {
                Picture p = pictures.get(j);
                if (p == null)
                    continue ;
                if (p.getId() == picture.getId())
                    pictures.set(j ,picture);
            }
        }
    }

    @Override
    public int getGroupTotal(int groupIndex)
    {
        // Returns the checkable count, not the total count. The result is 0 for an index out of
        // range and -1 when the list is empty.
        if (!isEmpty())
        {
            if (groupIndex >= 0 && groupIndex <= groups.size() - 1)
            {
                return ((PictureGroup)groups.get(groupIndex)).getCheckableCount();
            }
            return 0;
        }
        return -1;
    }

    @Override
    public List getGroups()
    {
        // Returns the live list, so callers share it with the loader and with addPicture and
        // removePicture.
        return groups;
    }

    /**
     * 在列表中添加一个条目
     * @param picture 待添加的条目
     * @return 是否添加成功 **/
    public boolean addPicture(Picture picture)
    {
        boolean ret = false;
        if (picture == null || groups == null)
        {
            return false;
        }
        else
        {
            long pictureTime = picture.getTime();
            //是否为最新添加的，是的话直接插入头部
            if (groups.size() == 0 || ((PictureGroup)groups.get(0)).getEndTime() < pictureTime) //为最新时间
            {
                insertGroup(picture, 0);
                ret =  true;
            }
            //非最新那么做相应处理
            else
            {
                // Groups run newest first. The picture joins the first group whose day contains
                // it, or opens a new group placed in front of the first group that ended before
                // it. For example, with days [10, 8], a picture from day 9 is past day 8's end, so
                // the list becomes [10, 9, 8]. None of these paths touch the checked counters.
                for (int i = 0; i < groups.size(); i++)
                {
                    PictureGroup group = (PictureGroup)groups.get(i);
                    //位于此组内，直接插入此组内
                    if (pictureTime >= group.getStartTime() && pictureTime <= group.getEndTime())
                    {
                        addPictureToGroup(group, picture);
                        return true;
                    }
                    //否则插入新组中
                    else if (pictureTime > group.getEndTime())
                    {
                        insertGroup(picture, i);
                        return true;
                    }
                }
                //位于数组的最后(时间靠前)，那么需要最后再检查一次
                if(pictureCount < 200) {
                    insertGroup(picture, groups.size());
                    ret =  true;
                }
            }
         }
         return ret;
    }

    @Override
    // NONE  ALL NOTALL
    public CheckState getCheckState() {
        // Null until a listener-driven init or a state change sets it.
        return checkState;
    }

    /**
     * 在列表中移除指定条目
     * @param picture 待移除的对象
     * @return 是否移除成功 **/
    public boolean removePicture(Picture picture)
    {
        boolean ret = false;
        if (picture == null || groups == null)
            return false;
        else
        {
            // Only the first group whose day contains the picture is used, and it is dropped once
            // it is empty. The result is true as soon as a matching day is found, even if no entry
            // was removed.
            long pictureTime = picture.getTime();
            for (int i = 0; i < groups.size(); i++)
            {
                PictureGroup group = (PictureGroup)groups.get(i);

                // Each group scanned before the match has a negative total count set back to 0.
                if (group.getTotalCount() < 0) {
                    group.setTotalCount(0) ;
                }
                //位于此组内，直接删除
                if (pictureTime >= group.getStartTime() && pictureTime <= group.getEndTime())
                {
                    removePictureFromGroup(group, picture);
                    if (group.getPictures().isEmpty())
                        groups.remove(i);
                    ret = true;
                    break;
                }

            }
        }

        return ret;
    }

    @Override
    public long getCheckedSize()
    {
        return checkedSize;
    }

    @Override
    public int getCheckedCount()
    {
        return checkedCount;
    }

    @Override
    public abstract int getTotalCount();

    /**
     * A full load uses this to reset pictureCount.
     */
    protected abstract int queryTotalCount();

    /**
     * This class asks for every picture with lastUpdate Long.MAX_VALUE, offset 0 and limit
     * Integer.MAX_VALUE.
     */
    protected abstract List loadPictureList(long lastUpdate, int offset, int limit);

    /**
     * Must return a Pair of (Integer count, Long size) for the range, because PictureLoadTask
     * casts the fields that way; null keeps the counts built while loading.
     */
    protected abstract android.util.Pair queryGroupStats(long start, long end);

    /**
     * (Integer count, Long size) of the pictures taken from start to end, both included, that
     * can be checked.
     */
    protected android.util.Pair queryCheckableStats(long start, long end)
    {
        return checkableStats(loadPictureList(Long.MAX_VALUE, 0, Integer.MAX_VALUE), start, end);
    }

    /**
     * Both ends of the range are included. For example, pictures at times 5, 10 and 15 with sizes
     * 1, 2 and 3, over the range 5..10 and all checkable, give (2, 3). An empty list gives (0, 0).
     */
    private android.util.Pair checkableStats(List pictures, long start, long end)
    {
        int count = 0;
        long size = 0;
        for (Object item : pictures)
        {
            Picture picture = (Picture) item;
            if (picture.getTime() >= start && picture.getTime() <= end && isCheckable(picture))
            {
                count++;
                size += picture.getSize();
            }
        }
        return new android.util.Pair(Integer.valueOf(count), Long.valueOf(size));
    }

    /**
     * Sets the group's checkable count and size from all the pictures of its day, loaded or not,
     * out of the given list of every picture.
     */
    void countCheckable(PictureGroup group, List pictures)
    {
        android.util.Pair stats = checkableStats(pictures, group.getStartTime(), group.getEndTime());
        group.setCheckableCount(((Integer) stats.first).intValue());
        group.setCheckableSize(((Long) stats.second).longValue());
    }

    public boolean isLoading()
    {
        return loadTask != null && loadTask.getStatus() == TaskStatus.RUNNING;
    }

    /**
     * Becomes checkedSize whenever everything is checked.
     */
    public abstract long getTotalSize();

    @Override
    public PictureQuery buildDataSelection()
    {
        PictureQuery sel = new PictureQuery(this);
        if (!isEmpty())
        {
            // Collects, through the listener, the ids of every loaded picture that is checked.
            List ids = new ArrayList();
            Iterator groupIterator = groups.iterator();
            do
            {
                if (!groupIterator.hasNext())
                {
                    break;
                }
                PictureGroup group = (PictureGroup)groupIterator.next();
                Iterator iterator = group.getPictures().iterator();
                while (iterator.hasNext())
                {
                    Picture picture = (Picture)iterator.next();
                    if (isChecked(picture))
                    {
                        ids.add(picture.getId());
                    }
                }

            } while (true);

            if (!ids.isEmpty())
            {
                long[] checkedIds = new long[ids.size()];
                for (int i = 0; i < checkedIds.length; i++)
                {
                    checkedIds[i] = ((Long)ids.get(i)).longValue();
                }

                sel.setCheckedIds(checkedIds);
                ids.clear();
            }

            // When the oldest group counts as checked, the query takes its whole day, and the
            // loaded pictures of that day that are not checked are listed as exceptions.
            DataQuery query = new DataQuery();
            PictureGroup oldestGroup = lastGroup();
            if (lastGroupChecked && oldestGroup != null)
            {
                TimeRange range = new TimeRange();
                range.setRange(oldestGroup.getStartTime(), oldestGroup.getEndTime());
                query.addRange(range);
                ids.clear();
                Iterator pictureIterator = oldestGroup.getPictures().iterator();
                do
                {
                    if (!pictureIterator.hasNext())
                    {
                        break;
                    }
                    Picture picture = (Picture)pictureIterator.next();
                    if (!isChecked(picture))
                    {
                        ids.add(picture.getId());
                    }
                } while (true);
                if (!ids.isEmpty())
                {
                    long[] uncheckedIds = new long[ids.size()];
                    for (int i = 0; i < uncheckedIds.length; i++)
                    {
                        uncheckedIds[i] = ((Long)ids.get(i)).longValue();
                    }

                    sel.setUncheckedIds(uncheckedIds);
                    ids.clear();
                }
            }

            // oldestGroup cannot be null here because the list is not empty. The range covers the days
            // older than the oldest loaded day, none of which is loaded yet.
            if (defaultChecked)
            {
                TimeRange range = new TimeRange();
                // For example, an oldest group starting at 1,000,000 gives the range 0 to 999,999.
                range.setRange(0, oldestGroup.getStartTime() - 1);
                query.addRange(range);
            }
            sel.setQuery(query);
        }

        // An empty list yields a PictureQuery whose fields are all null.
        return sel;
    }
}
