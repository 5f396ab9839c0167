/*
 * Static helpers: a hex MD5 of a string, reading a UTF-8 text file, opening a game's WebView
 * activity from a fragment, and downloading the hall zip into the game assets folder. downloadHall
 * builds its paths from Setting.GAME_ASSETS, which FileUtils.createPath assigns, so createPath has
 * to run first.
 */
package com.dalraria.gamelibrary.common;

import com.liulishuo.filedownloader.FileDownloader;
import com.dalraria.gamelibrary.activity.MyGameWebViewActivity;
import com.dalraria.gamelibrary.entity.GameInfoData;
import com.dalraria.gamelibrary.fragment.BaseFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class CommonUtil {

    /**
     * MD5加密后16进制32位字符串
     * @param str
     * @return
     */
    public final static String MD5(String str) {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        try {
            // getBytes() uses the platform default charset.
            byte[] strTemp = str.getBytes();
            //使用MD5创建MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char sRet[] = new char[j*2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b =md[i];
                // Masking after the shift gives the high nibble even for negative bytes: 0xA5
                // (-91) >> 4 is -6, and & 0xf gives 10, 'a'; the low nibble is 5, so that byte
                // becomes "a5". 16 digest bytes yield 32 characters.
                sRet[k++] = hexDigits[b>>4& 0xf];
                sRet[k++] = hexDigits[b& 0xf];
            }
            return new String(sRet).toLowerCase();
        } catch (Exception e) {
            // Any failure, including a null str, returns null.
            return null;
        }
    }

    public static String getFileText(File fileName) {//读取文件的内容
        String result = "";
        try (InputStream in = new FileInputStream(fileName)) {
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // Every line, the last included, gets "\n", so "\r\n" endings come back as "\n".
                result = result + line + "\n";
            }
        } catch (FileNotFoundException e) {
            LogUtil.log("getFileText", "FileNotFoundException");
        } catch (IOException e) {
            LogUtil.log("getFileText", "io_error");
        }
        // A missing file returns ""; an IO error mid-read returns the lines read so far.
        return result;
    }

    public static void enterGame(BaseFragment baseFragment, GameInfoData gameInfo) {
        MyGameWebViewActivity.newInstance(baseFragment.getContext(), gameInfo);
    }

    public static void downloadHall(String webUrl,int version) {
        File fileFolder = new File(Setting.GAME_ASSETS);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        // The current millisecond count names the zip, e.g. 123456 gives 123456.zip under
        // GAME_ASSETS/game_0/game_0.
        String fileName = System.currentTimeMillis()+".zip";
        GameInfoData gameInfoData=new GameInfoData();
        gameInfoData.setVersion(version);
        gameInfoData.setAlias("game_0");
        String filePath = fileFolder.getPath() +"/"+ gameInfoData.getAlias() + "/" + gameInfoData.getAlias() + "/" + fileName;
        String folderPath = fileFolder.getPath() +"/"+ gameInfoData.getAlias() + "/" + gameInfoData.getAlias();
        FileDownloader.getImpl().create(webUrl)
                .setPath(filePath)
                .setListener(new SimpleDownloadListener(gameInfoData, filePath, folderPath))
                .start();
    }

}
