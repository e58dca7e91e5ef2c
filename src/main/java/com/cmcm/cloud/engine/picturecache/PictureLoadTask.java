/*
 * Reads one page of pictures on a background thread, cuts it into day groups, and fills each
 * group's counts and check state, writing the owner's counters directly from that thread.
 * onLoadFinished then merges the groups into the owner's list and reports through LoadCallback. A
 * full load, marked by lastUpdate Long.MAX_VALUE, first resets the owner's totals and default
 * check state. BasePictureList.loadPictures creates the task, and its cancelLoad detaches the
 * callback of a superseded one.
 */
package com.cmcm.cloud.engine.picturecache;

import android.text.format.DateUtils;
import android.util.Pair;

import com.jalmebex.ui.backup.task.BackgroundTask;
import com.cmcm.cloud.common.util.log.LogLevel;
import com.cmcm.cloud.common.util.log.RemoteLogger;
import com.cmcm.cloud.core.picture.model.Picture;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *  加载数据
 *  两个阶段，先计算checkstate等各种状态，然后call 回调
 *  总有对callback 判空，因为task未取消，并不代表还有callback
 **/
class PictureLoadTask extends BackgroundTask
{
    final BasePictureList owner;
    /**
     * Long.MAX_VALUE marks a full reload.
     */
    private long lastUpdate;
    private int offset;
    private int limit;
    private LoadCallback callback;

    public PictureLoadTask(BasePictureList basePictureList, long lastUpdate, int beginIndex, int limit, LoadCallback loadCallback)
    {
        super();
        owner = basePictureList;
        this.lastUpdate = lastUpdate;
        this.offset = beginIndex;
        this.limit = limit;
        this.callback = loadCallback;
    }

    /**
     * 在后台执行加载数据的操作
     * **/
    protected List loadInBackground(Void... params)
    {
        if (isCancelled())
        {
            RemoteLogger.debug(LogLevel.scan, "ActivityLife BaseLoadPictures doinBackupGround() isCancelled: " + this);
            return null;
        }
        List groups = new LinkedList();
        List picturesList = null;
        int i;
        long start = 0;
        PictureGroup group;


        //全量加载时重新计算数量和选中状态
        if (lastUpdate == Long.MAX_VALUE)
        {
            // A full load resets both counters before any page is read: to the stored total, and
            // to the number of those that can be checked.
            owner.pictureCount = owner.queryTotalCount();
            owner.totalCount = ((Integer) owner.queryCheckableStats(Long.MIN_VALUE, Long.MAX_VALUE).first).intValue();
            owner.initCheckState();
            owner.syncDefaultChecked();
            // With everything checked by default, checked totals start at the subclass
            // getTotalSize and at the checkable count.
            if (owner.defaultChecked) //同为All
            {
                owner.checkedSize = owner.getTotalSize();
                owner.checkedCount = owner.totalCount;
            } else
            {
                owner.checkedSize = 0;
                owner.checkedCount = 0;
            }
        }

        RemoteLogger.debug(LogLevel.scan, "ActivityLife BaseLoadPictures doinBackupGround() beforeLoadPictureList: " + this);
        picturesList = owner.loadPictureList(lastUpdate, offset, limit);

        RemoteLogger.debug(LogLevel.scan, "ActivityLife BaseLoadPictures doinBackupGround() LoadPictureList over: " + this);
        int groupCount = 0;
        // Days already opened in this page; groups are created in the order their days first
        // appear.
        List dateList = new ArrayList();
        long groupSize = 0;

        if (picturesList != null && picturesList.size() > 0)
        {
            for (i = 0; i < picturesList.size(); i++)
            {
                String day = owner.dateFormat.format(Long.valueOf(((Picture)picturesList.get(i)).getTime()));
                if (!dateList.contains(day))
                {
                    start = 0;
                    try
                    {
                        start = owner.dateFormat.parse(day).getTime();
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    group = new PictureGroup();
                    // 一个ui展现组对应一天的起始时间，以起始时间为一个组，方便查询
                    group.setStartTime(start);
                    // The end is the last millisecond of that day.
                    group.setEndTime(start + DateUtils.DAY_IN_MILLIS - 1L);
                    group.setPictures(new ArrayList());
                    //有图片的才设置groupstate， 有选择status 为勾选的情况下， 预加载出新的照片按照当前checked状态设置
                    if (owner.groups.size() > 0 && ((PictureGroup)owner.groups.get(owner.groups.size() - 1)).getStartTime() == start) //同一天的
                    {
                        // A page that continues the owner's oldest day takes that group's state.
                        group.setCheckState(((PictureGroup)owner.groups.get(owner.groups.size() - 1)).getCheckState()); //复制原来的状态
                    } else
                    {
                        if (!owner.defaultChecked)
                        {
                            group.setCheckState(CheckState.NOT_CHECK);
                            owner.lastGroupChecked = false;
                        } else
                        {
                            group.setCheckState(CheckState.ALL_CHECK);
                            owner.lastGroupChecked = true;
                        }
                    }
                    groups.add(group);
                    dateList.add(day);
                    groupSize = 0;
                    groupCount = 0;
                }
                group = (PictureGroup)groups.get(groups.size() - 1);
                // Each loaded picture is notified with lastGroupChecked, which was just set for a
                // new day or left unchanged for a day that continues.
                if (!owner.lastGroupChecked)
                {
                    owner.notifyPictureChecked((Picture)picturesList.get(i), false);
                } else  if (owner.lastGroupChecked)
                {
                    owner.notifyPictureChecked((Picture)picturesList.get(i), true);
                }
                group.getPictures().add(picturesList.get(i));
                if (i == 0 && group.getPictures().size() == group.getTotalCount())
                {
                    groupCount = group.getTotalCount();
                    groupSize = group.getTotalSize();
                }
                //计算此组内总共勾选的数量和空间占用
                if (group.getPictures().size() >= group.getTotalCount()) //满
                {
                    groupCount ++;
                    groupSize += ((Picture)picturesList.get(i)).getSize();
                    group.setTotalCount(groupCount);
                    group.setTotalSize(groupSize);
                    //有选择情况下把算上本次加载的
                    if (owner.lastGroupChecked == true && owner.isCheckable((Picture)picturesList.get(i))) //当前都选中，加载的都认为是选中
                    {
                        group.setCheckedCount(group.getCheckedCount() + 1);
                        group.setCheckedSize(group.getCheckedSize() + ((Picture)picturesList.get(i)).getSize());
                    }
                    //总的统计一下
                    if (owner.isCheckable((Picture)picturesList.get(i)))
                    {
                        group.setCheckableCount(group.getCheckableCount() + 1);
                        group.setCheckableSize(group.getCheckableSize() + ((Picture)picturesList.get(i)).getSize());
                    }
                }
                //当前组满后再查询统计一下
                if (i == picturesList.size() - 1 && group.getPictures().size() == group.getTotalCount())
                {
                    Pair pair = owner.queryGroupStats(group.getStartTime(), group.getEndTime());
                    if (pair != null)
                    {
                        group.setTotalCount(((Integer)pair.first).intValue());
                        group.setTotalSize(((Long)pair.second).longValue());
                        owner.countCheckable(group, owner.loadPictureList(Long.MAX_VALUE, 0, Integer.MAX_VALUE));
                        // A checked day counts every checkable picture of the day as checked,
                        // including those not loaded yet.
                        if (owner.lastGroupChecked) //把算上本次加载的数据
                        {
                            group.setCheckedCount(group.getCheckableCount());
                            group.setCheckedSize(group.getCheckableSize());
                        }
                    }
                }
            }
        }

        RemoteLogger.debug(LogLevel.scan,"ActivityLife BaseLoadPictures doinBackupGround() loadOver return: " + this);
        return groups;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // Bridges the untyped BackgroundTask hook to the typed loader; onPostExecute below does
        // the same for onLoadFinished.
        return loadInBackground((Void[]) params);
    }

    @Override
    public void onPostExecute(Object result)
    {
        onLoadFinished((List) result);
    }

    /**
     * 在UI线程工作
     * **/
    public void onLoadFinished(List groups)
    {
        super.onPostExecute(groups);
        int batchCount = 0;
        RemoteLogger.debug(LogLevel.scan,"ActivityLife BaseLoadPictures onPostExecute() beforeLoadPictureList: " + this);
        if (groups != null && !groups.isEmpty())
        {
            if (owner.isEmpty())
            {
                owner.groups.addAll(groups);
            }
            else
            {
                PictureGroup lastGroup = (PictureGroup)owner.groups.get(owner.groups.size() - 1);
                //合并相同时间段组内
                if (lastGroup.getStartTime() == ((PictureGroup)groups.get(0)).getStartTime())
                {
                    lastGroup.getPictures().addAll(((PictureGroup)groups.get(0)).getPictures());
                    batchCount += ((PictureGroup)groups.get(0)).getPictures().size();
                    groups.remove(0);
                    if (!groups.isEmpty())
                    {
                        owner.groups.addAll(groups);
                    }
                }
                else //正常追加新的列表
                {
                    owner.groups.addAll(groups);
                }
            }
            // Runs after group 0 may have been removed, so merged pictures are counted once.
            // batchCount ends as the number of pictures in this page.
            for (int i = 0; i < groups.size(); i++)
            {
                batchCount += ((PictureGroup)groups.get(i)).getPictures().size();
            }
        }

        if (callback != null)
        {
            RemoteLogger.debug(LogLevel.scan,"ActivityLife BaseLoadPictures onPostExecute() onLoadEnd callback: " + this);
            // Reports the owner's whole list, this page's size and the owner's pictureCount.
            callback.onLoadEnd(owner.groups, batchCount, owner.pictureCount);
        }
        else
        {
            RemoteLogger.debug(LogLevel.scan,"ActivityLife BaseLoadPictures onPostExecute() onLoadEnd callback == null: " + this);
        }
    }

    /**
     * After this, onLoadFinished still merges the groups but skips onLoadEnd.
     */
    public void clearCallback() {
        if(callback != null) {
            callback = null;
        }
    }
}
