/*
 * Decides from a paper's version string whether the old or new exam format applies, and uses that
 * to pick the data source, the detail page path and the summary flag. ssTypeFormat turns page
 * items of a new-format paper into display entities by branching on the item type. It swaps remote
 * video URLs for downloaded copies through getFilePath and wraps the result in an empty entity
 * when the item should be hidden. getDesc and canJump share one set of type codes, and
 * checkFileCorrect verifies downloaded files against the checksum carried in their names.
 */
package com.ixnevel.mockexam.core.pager;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.h5.utils.H5PathUtils;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.ListUtils;
import unnamed.TextFormatUtils;

/**
 * 模考 V1版本 工具
 */

public class PagerVersionHelper {

  public static final int KEY_VERSION_0 = 0;
  /**
   * Threshold rather than a real version: only a parsed value strictly above it counts as new, so
   * 30001001 gives KEY_VERSION_1 while 30001000 itself gives KEY_VERSION_0.
   */
  public static final int KEY_VERSION_1 = 30001000;
  public static final int SS_VERSION = 5;

  /**
   * Exactly the codes that getDesc gives a specific skip label, so any type canJump accepts also
   * gets "跳过原文" or "跳过提示".
   */
  private static List<String> sTType =
      Arrays.asList("1", "3", "7", "11", "14", "15", "16", "17");

  public static int getCurrentPagerVersion(String version) {
    if (XSNumberFormatUtils.stringFormatInt(version) > KEY_VERSION_1) {
      //大于这个数字 是new 版本
      return KEY_VERSION_1;
    } else {
      //默认是老版本
      return KEY_VERSION_0;
    }
  }

  public static String getDesc(String current) {

    final String desc;
    // A switch on a String throws NullPointerException when current is null, so callers must pass
    // a non-null type.
    switch (current) {
      case "3":
      case "7":
        //原文
        desc = "跳过原文";
        break;
      case "1":
      case "11":
      case "14":
      case "15":
      case "16":
      case "17":
        desc = "跳过提示";
        break;
      default:
        desc = "跳过";
        //其他全都是直接跳过
        break;
    }
    return desc;
  }

  public static void summaryInfoParam(Map<String, String> map, String version) {
    // Overwrites any existing is_new: "1" for new-format papers, "0" otherwise, which includes a
    // version equal to the threshold.
    if (getCurrentPagerVersion(version) != KEY_VERSION_1) {
      map.put("is_new", "0");
    } else {
      map.put("is_new", "1");
    }
  }

  /**
   * Returns a fresh implementation on each call, so callers fetch paper data through
   * getPagerViewInfo without branching on version themselves.
   */
  public static IExamDataApi getPagerInfoCompat(String version) {
    if (getCurrentPagerVersion(version) != KEY_VERSION_1) {
      return ExamDataApiV0Impl.instance();
    } else {
      return ExamDataApiV1Impl.instance();
    }
  }

  public static String getPagerDetailInfoCompat(String version,String id) {
    if (getCurrentPagerVersion(version) != KEY_VERSION_1) {
      return H5PathUtils.h5ExamDetails(id);
    } else {
      return H5PathUtils.h5NewExamDetails(id);
    }
  }

  //给私有的type判断能否跳转

  public static boolean canJump(String current) {
    LogUtils.error("current:" + current);
    return ListUtils.contains(sTType, current);
  }

  public static String getFilePath(String originUrl) {
    String target = originUrl;
    if (!TextUtils.isEmpty(originUrl)) {
      String[] split = originUrl.split("/");
      String name = split[split.length - 1];
      StringBuilder path = new StringBuilder();
      path.append(NativeConfigs.getMockExamDownloadPath(BuildConfigs.getInstance().getApplication()));
      path.append(name);
      // The path is checked for the ending "mp4" without a dot; names with any other ending keep
      // the remote URL.
      if (FileUtil.isExisted(path.toString())&&path.toString().endsWith("mp4")) {
        path.insert(0, "file://");
        target = path.toString();
      }
    }
    return target;
  }

  /**
   * Converts a paper page item into its display entity according to its type.
   * Items that cannot be shown become an empty entity.
   *
   * @param type question type
   */
  public static Object ssTypeFormat(TPCorePresenter presenter, boolean isAuto, String type,
      TestPaperV1Entity.DataBean.PaperPageListBean paperPageListBean) {
    String disPlay = paperPageListBean.getDisplay();
    List<TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean> select =
        paperPageListBean.getSelected();
    // When display is anything other than "0", including null, and the item has no options, each
    // typed branch returns this empty entity with the real entity stored in its tag.
    SSTypeEmptyEntity instance = null;
    if (!TextUtils.equals(disPlay, "0") && (select == null || select.isEmpty())) {
      //过滤出display 字段为true 的那一部分
      instance = SSTypeEmptyEntity.instance();
    }
    String video_url = getFilePath(paperPageListBean.getVideo_url());
    // type must not be null, for the same switch-on-String reason as in getDesc; unlisted types
    // become an empty entity with no tag.
    switch (type) {
      case "9":
      case "7": {
        SSTypeOriginalEntity tag =
            SSTypeOriginalEntity.instance(presenter, isAuto, paperPageListBean.getQname(),
                paperPageListBean.getPic(),
                paperPageListBean.getAudio_url(),
                video_url);
        if (instance != null) {
          instance.tag = tag;
          return instance;
        }
        return tag;
      }
      case "3": {
        // Number prefix: "-1" gives none, "0" uses flag_auto, and a positive integer uses itself,
        // so "12" yields "12. ". Any other value, including null, gives none because parseInt
        // throws NumberFormatException and it is caught.
        String flag_manually = paperPageListBean.getFlag_manually();
        String str = "";
        if (!TextUtils.equals(flag_manually, "-1")) {
          if (TextUtils.equals(flag_manually, "0")) {
            str = paperPageListBean.getFlag_auto() + ". ";
          } else {
            try {
              int flag_manually_int = Integer.parseInt(flag_manually);
              if (flag_manually_int > 0) {
                str = flag_manually + ". ";
              }//否则就是不管他
            } catch (NumberFormatException e) {
              //啥都不用管
            }
          }
        }

        //flag manually
        //-1 不显示题号
        //0 显示自动生成的题号
        //>0 显示人工生成题号
        select = paperPageListBean.getSelected();
        if (select != null && !select.isEmpty()) {
          ChoiceEntity multiChoiceEntity = new ChoiceEntity();
          multiChoiceEntity.id = paperPageListBean.getId();
          multiChoiceEntity.isAuto = isAuto;
          multiChoiceEntity.presenter = presenter;
          multiChoiceEntity.picUrls = paperPageListBean.getPic_arr();
          multiChoiceEntity.audioUrls = paperPageListBean.getAudio_arr();
          String display = paperPageListBean.getDisplay();
          // Display "1" keeps only the number as the title; any other value prepends it to qname,
          // so "3. " with qname Q gives "3. Q".
          if (TextUtils.equals(display, "1")) {
            //判断是否显示题干描述
            multiChoiceEntity.title = str;
          } else {
            multiChoiceEntity.title = str + paperPageListBean.getQname();
          }
          multiChoiceEntity.display = display;
          ArrayList<ChoiceItemEntity> choiceItem = new ArrayList<>();
          for (TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean bean : select) {
            String flag1 = formatFlag(bean.getFlag());
            ChoiceItemEntity choiceItem1 = new ChoiceItemEntity();
            choiceItem1.pic = (bean.getPic());
            choiceItem1.audioUrl = (bean.getAudio_url());
            choiceItem1.name = (bean.getTitle());
            choiceItem.add(choiceItem1);
          }
          multiChoiceEntity.choiceItems = (choiceItem);
          SSTypeQuestionSelectEntity tag =
              SSTypeQuestionSelectEntity.instance(presenter, multiChoiceEntity, video_url);
          if (instance != null) {
            instance.tag = tag;
            return instance;
          }
          return tag;
        } else {
          String qname = TextFormatUtils.clean(paperPageListBean.getQname());
          if (!TextUtils.isEmpty(str)) {
            if (!str.contains(". ")) {
              str += ". ";
            }
          } else {
            //默认不需要题号
            str = "";
          }
          // An item with neither text nor video returns an untagged empty entity. A qname starting
          // with # becomes an editable entity, and any other qname becomes a paragraph entity.
          if (!TextUtils.isEmpty(qname) || !TextUtils.isEmpty(video_url)) {
            //题干不为空或者多媒体文件不为空
            if (qname.startsWith("#")) {
              //填空题
              SSTypeQuestionEditEntity tag = SSTypeQuestionEditEntity.instance(presenter, str + qname,
                  paperPageListBean.getId(), video_url);
              if (instance != null) {
                instance.tag = tag;
                return instance;
              }
              return tag;
            } else {
              if (paperPageListBean.getIs_audio() == 1) {
                SSTypeQuestionParagraphEntity tag = SSTypeQuestionParagraphEntity.instance(presenter, str + qname,
                    paperPageListBean.getId(), paperPageListBean.getPic(), video_url);
                if (instance != null) {
                  instance.tag = tag;
                  return instance;
                }
                return tag;
              } else {
                SSTypeQuestionParagraphEntity tag = SSTypeQuestionParagraphEntity.instance(presenter, str + qname,
                    paperPageListBean.getId(), paperPageListBean.getPic(), video_url);
                if (instance != null) {
                  instance.tag = tag;
                  return instance;
                }
                return tag;
              }
            }
          } else {
            //垃圾数据
            return SSTypeEmptyEntity.instance();
          }
        }
      }
      case "14": {
        SSTypeTitleEntity tag = SSTypeTitleEntity.instance(formatFlag(paperPageListBean.getFlag()),
            TextFormatUtils.clean(paperPageListBean.getTitle()), paperPageListBean.getPic());
        if (instance != null) {
          instance.tag = tag;
          return instance;
        }
        return tag;
      }
      case "2": {
        // Type 2 reuses the original-text entity, but with the flag plus the cleaned title,
        // whereas types 7 and 9 use qname.
        SSTypeOriginalEntity tag = SSTypeOriginalEntity.instance(presenter, isAuto,
            formatFlag(paperPageListBean.getFlag()) +
                TextFormatUtils.clean(paperPageListBean.getTitle()), paperPageListBean.getPic(),
            paperPageListBean.getAudio_url(), video_url);
        if (instance != null) {
          instance.tag = tag;
          return instance;
        }
        return tag;
      }
      case "4":
      case "5":
      case "6":
      case "8":
      case "10":
      case "11":
      case "12":
      case "13":
      case "15":
      case "16":
      case "17":
      case "1": {
        SSTypeDryTipsEntity tag = SSTypeDryTipsEntity.instance(presenter,
            formatFlag(paperPageListBean.getFlag()),
            TextFormatUtils.clean(paperPageListBean.getTitle()),
            paperPageListBean.getPic(), video_url);
        if (instance != null) {
          instance.tag = tag;
          return instance;
        }
        return tag;
      }
      default:
        return SSTypeEmptyEntity.instance();
    }
  }

  /**
   * A null, empty or "0" flag prints nothing, and every result ends with two spaces, so "3" gives
   * "3  " and "0" gives "  ".
   */
  private static String formatFlag(String presenter) {
    String flag = presenter;
    if (TextUtils.isEmpty(flag) || TextUtils.equals(flag, "0")) {
      //0过滤
      flag = "";
    }
    flag += "  ";
    return flag;
  }
  /**
   * Ignore local files
   */
  private static final List<String> sIgnores = Arrays.asList(
      "stoprecord.mp3",
      "ding.mp3",
      "startrecord.mp3"
  );

  /**
   * 根据名称中的校验和校验本地文件
   *
   * @param localPath 本地路径
   * @return 校验和是否一致
   */
  public static synchronized boolean checkFileCorrect(String localPath) {
    // Synchronized on the class, so only one check runs at a time. For a path ending in
    // abc123.mp3, the expected value is abc123, the part before the first dot.
    String[] split = localPath.split("/");
    String name = split[split.length - 1];
    //过滤
    if (sIgnores.contains(name)) {
      // Names in sIgnores are accepted without reading the file.
      return true;
    }
    if (name != null) {
      //检查和
      String[] split1 = name.split("\\.");
      // The prefix is compared with FileUtil.getMd5 applied to the result of
      // FileUtil.getMd5ByFile, so the name must carry exactly that derived value.
      String md5File = FileUtil.getMd5(FileUtil.getMd5ByFile(localPath));
      LogUtils.error("localPath : " + localPath +
          "   old  name  check sum:" +
          split1[0] + "     local check sum:" + md5File);
      return TextUtils.equals(split1[0], md5File);
    }
    return false;
  }
}
