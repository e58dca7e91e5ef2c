/*
 * Keeps a small set of cloud account and latest-photo values (login state, space, photo id,
 * thumbnail path, take time, orientation, server key) in a preference file, and can restore them
 * from an XML file on storage. Every setter except setCloudPhotoNum also marks the data valid,
 * while resetAll writes defaults and leaves the valid flag untouched. readSavedInfo builds the XML
 * path from the storage directory and the table name, then parses it with an XmlParseHandler that
 * is given this object.
 */
package com.cmcm.cloud.config;

import android.content.Context;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.core.prefs.PreferenceBase;
import com.cmcm.cloud.core.util.StorageUtil;
import com.cmcm.cloud.common.util.log.LogLevel;
import com.cmcm.cloud.common.util.log.RemoteLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class SimplePreferences extends PreferenceBase {
    private static SimplePreferences instance;

    public SimplePreferences(String filename, Context ctx, boolean resumable) {
        super(filename, ctx, resumable);
    }

    /**
     * Lazily creates one instance under the class lock, with its file named after the package plus
     * "_simple_preferences" and resumable set to true. Later calls ignore ctx.
     */
    public static synchronized SimplePreferences getInstance(Context ctx) {
        if (null == SimplePreferences.instance) {
            SimplePreferences.instance = new SimplePreferences(ctx.getPackageName() + "_simple_preferences", ctx, true);
        }
        return SimplePreferences.instance;
    }

    /**
     * Returns null when path is null, or when configuring, parsing or reading fails, since each
     * exception is only printed. A missing file is logged remotely and yields ParseResult(true,
     * true). Otherwise the result is whatever the handler holds after parsing.
     */
    private ParseResult parseFile(String path, XmlParseHandler handler) {
        ParseResult result = null;
        if (null != path) {
            try {
                final SAXParserFactory factory = SAXParserFactory.newInstance();
                try {
                    // 不解析外部实体
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e) {
                    // 解析器不支持该特性时保持默认设置
                }
                final SAXParser parser = factory.newSAXParser();
                File file = new File(path);
                if (!file.exists()) {
                    RemoteLogger.log(LogLevel.alone,String.format("file not found:%s",path));
                    result = new ParseResult(true,true);
                } else {
                    // The stream is closed in finally, so a SAX error during parse does not leave
                    // it open; the exception still reaches the outer catch.
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        parser.parse(fis, handler);
                    } finally {
                        fis.close();
                    }
                    result = handler.getResult();
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Only ever called with true by the setters below; nothing in this class sets it back to
     * false.
     */
    private void setValid(boolean isvalid) {
        putBoolean("isValid", isvalid);
    }

    /**
     * Puts every account and photo value back to false, zero or an empty string, but leaves
     * isValid as it was.
     */
    public void resetAll() {
        putBoolean("isLogin", false);
        putInt("cloudPhotoNum", 0);
        putLong("leftSpace", 0L);
        putLong("totalSpace", 0L);
        putString("photoThumbPath", "");
        putLong("photoId", 0L);
        putLong("takeTime", 0L);
        putInt("orientation", 0);
        putString("serverUniqueKey", "");
    }

    public void setCloudPhotoNum(int cloudphotonum) {
        putInt("cloudPhotoNum", cloudphotonum);
    }

    public void setLeftSpace(long leftspace) {
        putLong("leftSpace", leftspace);
        setValid(true);
    }

    public void setLogin(boolean islogin) {
        putBoolean("isLogin", islogin);
        setValid(true);
    }

    public void setOrientation(int orientation) {
        putInt("orientation", orientation    );
        setValid(true);
    }

    public void setTotalSpace(long totalspace) {
        putLong("totalSpace", totalspace);
        setValid(true);
    }

    public void setServerUniqueKey(String serverUniqueKey) {
        putString("serverUniqueKey", serverUniqueKey);
        setValid(true);
    }
    public ParseResult readSavedInfo() {
        // Joins the storage path, a slash, the table name and ".xml", e.g. storage path /x and
        // table name t give /x/t.xml.
        String filepath = StorageUtil.getStoragePath(QuickApp.getContext()) + "/" + this.getTableName() + ".xml";
        return parseFile(filepath,new XmlParseHandler(this));
    }

    public void setPhotoId(long id) {
        putLong("photoId", id);
        setValid(true);
    }

    public void setPhotoThumbPath(String path) {
        putString("photoThumbPath", path);
        setValid(true);
    }

    public void setTakeTime(long taketime) {
        putLong("takeTime", taketime);
        setValid(true);
    }

}
