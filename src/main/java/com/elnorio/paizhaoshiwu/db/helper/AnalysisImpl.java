/*
 * Static helpers over the DbAnalysis DAO that save, list, update and delete recognition results
 * under the current account's phone number. saveResult is the entry point: history results are
 * rewritten in place, while new ones are dated, may have their picture copied into app cache, and
 * are inserted. Each insert or delete recounts the account's rows and derives a progress value
 * from the count. It stores that value in SharedPreferences under the phone number plus
 * "last_progress" and posts it with the count as an InsertAnalysisEvent. Every method reads
 * BaseApplication.mInstance.mAccountInfo, so that must be non-null.
 */
package com.elnorio.paizhaoshiwu.db.helper;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.db.DbAnalysisDao;
import com.elnorio.paizhaoshiwu.db.bean.DbAnalysis;
import com.elnorio.paizhaoshiwu.db.manager.DbManager;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.event.InsertAnalysisEvent;
import com.elnorio.paizhaoshiwu.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class AnalysisImpl {

    private static String TABLE_NAME = DbAnalysisDao.TABLENAME;

    /**
     * description：插入数据
     */
    public static void insertData(Context context, DbAnalysis dbAnalysis) {
        //获取表管理器
        DbAnalysisDao dbAnalysisDao = DbManager.getDaoSession(context, TABLE_NAME).getDbAnalysisDao();
        // Inserting first makes the count below include the new row; insert also fills in the
        // generated id.
        dbAnalysisDao.insert(dbAnalysis);
        long analysisSize = queryAll(context).size();
        long lastProgress = SPUtils.getInstance().getLong(BaseApplication.mInstance.mAccountInfo.mPhoneNum + "last_progress", 0L);
        long newProgress = 0;
        // Count bands: 0 rows gives 0, 1–10 gives 1–5, 11–99 gives 5–70, 100–199 gives 70–99, and
        // 200 or more gives 99; for example, 150 rows reaches the final else.
        if (analysisSize != 0) {
            if (analysisSize <= 10) {
                newProgress = getRandom(1, 5);
            } else if (analysisSize < 100) {
                newProgress = getRandom(5, 70);
            } else if (analysisSize >= 200) {
                newProgress = 99;
            } else {
                newProgress = getRandom(70, 99);
            }
        }
        // The max keeps stored progress from dropping after an insert, even when the random draw
        // comes out lower.
        long realPro = Math.max(lastProgress, newProgress);
        SPUtils.getInstance().put(BaseApplication.mInstance.mAccountInfo.mPhoneNum + "last_progress", realPro);
        EventBus.getDefault().post(new InsertAnalysisEvent(realPro, analysisSize));
    }


    /**
     * description：删除数据
     */
    public static void deleteOne(Context context, long id) {
        DbAnalysisDao dbAnalysisDao = DbManager.getDaoSession(context, TABLE_NAME).getDbAnalysisDao();
        dbAnalysisDao.deleteByKey(id);
        long analysisSize = queryAll(context).size();
        long lastProgress = SPUtils.getInstance().getLong(BaseApplication.mInstance.mAccountInfo.mPhoneNum + "last_progress", 0L);
        long newProgress = 0;
        if (analysisSize != 0) {
            if (analysisSize <= 10) {
                newProgress = getRandom(1, 5);
            } else if (analysisSize < 100) {
                newProgress = getRandom(5, 70);
            } else if (analysisSize >= 200) {
                newProgress = 99;
            } else {
                newProgress = getRandom(70, 99);
            }
        }
        // Mirror of insertData: the min keeps progress from rising after a delete, and with zero
        // rows left it resets to 0.
        long realPro = Math.min(lastProgress, newProgress);
        SPUtils.getInstance().put(BaseApplication.mInstance.mAccountInfo.mPhoneNum + "last_progress", realPro);
        EventBus.getDefault().post(new InsertAnalysisEvent(realPro, analysisSize));
    }

    /**
     * description：取[start, end]范围内的随机数
     */
    public static int getRandom(int start, int end) {
        // nextInt(end) gives 0..end-1, the modulo folds that into 0..end-start, and start is
        // added. For (5, 70) that is 0..69 mod 66 plus 5, so 5..70. end must be positive.
        return new Random().nextInt(end) % (end - start + 1) + start;
    }

    /**
     * description：修改数据
     */
    public static void updateOne(Context context, int position, AnalysisBean analysisBean) {
        DbAnalysisDao dbAnalysisDao = DbManager.getDaoSession(context, TABLE_NAME).getDbAnalysisDao();
        // position indexes all rows of the table in query order, not only the current account's
        // rows; an out-of-range position throws IndexOutOfBoundsException.
        List<DbAnalysis> dbAnalyses = dbAnalysisDao.queryBuilder().build().list();
        DbAnalysis dbAnalysis = dbAnalyses.get(position);
        if (dbAnalysis != null) {
            dbAnalysis.setAnalysisBean(analysisBean);
            DbManager.getDaoSession(context, TABLE_NAME).getDbAnalysisDao().update(dbAnalysis);
        }
    }

    /**
     * description：查询所有数据
     */
    public static List<DbAnalysis> queryAll(Context context) {
        DbAnalysisDao dbAnalysisDao = DbManager.getDaoSession(context, TABLE_NAME).getDbAnalysisDao();
        QueryBuilder<DbAnalysis> queryBuilder = dbAnalysisDao.queryBuilder();
        // Filters on the current phone number, so lists and the counts in insertData and deleteOne
        // are per account.
        queryBuilder.where(DbAnalysisDao.Properties.Mobile.eq(BaseApplication.mInstance.mAccountInfo.mPhoneNum));
        return queryBuilder.build().list();
    }

    /**
     * description：结果页返回时保存：历史记录按位置改写，新结果（登录时）存入今天的记录
     */
    public static void saveResult(Context context, AnalysisBean analysisBean, boolean isHistory, boolean isFromPic) {
        if (isHistory) {
            updateOne(context, analysisBean.getDbPosition(), analysisBean);
        } else {

            // Logged-out users get no new record.
            if (!BaseApplication.mInstance.mIsLogin) {
                return;
            }

            String savePicPath;
            boolean done;
            if (!isFromPic) {
                savePicPath = analysisBean.getShowImgPath();
                done = true;
            } else {
                String fileDir;
                // The external cache is used only when storage is mounted; otherwise the internal
                // cache directory is used.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    fileDir = context.getExternalCacheDir().getAbsolutePath();
                } else {
                    fileDir = context.getCacheDir().getAbsolutePath();
                }
                File fileDirName = new File(fileDir + File.separator + "picture");
                if (!fileDirName.exists()) {
                    fileDirName.mkdirs();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String filePath = fileDirName.getAbsolutePath()
                        + File.separator + "IMG_" + sdf.format(new Date()) + ".jpg";
                savePicPath = filePath;
                // The record is inserted only if the copy succeeds; a result not from a picture
                // keeps its original path and is always inserted.
                done = FileUtil.copyFile(analysisBean.getShowImgPath(), filePath);
            }

            if (done) {
                DbAnalysis dbAnalysis = new DbAnalysis();
                // The bean gets today's date and the saved image path before it is serialized into
                // the row.
                analysisBean.setCreatedAt(TimeUtils.getNowString(new SimpleDateFormat("yyyy年MM月dd日")));
                analysisBean.setShowImgPath(savePicPath);
                dbAnalysis.setMobile(BaseApplication.mInstance.mAccountInfo.mPhoneNum);
                dbAnalysis.setAnalysisBean(analysisBean);
                insertData(context, dbAnalysis);
            }
        }
    }

}
