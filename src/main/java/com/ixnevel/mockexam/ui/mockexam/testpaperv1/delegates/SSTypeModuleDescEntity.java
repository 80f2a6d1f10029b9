package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * description: 模块说明条目
 */
public class SSTypeModuleDescEntity extends SSTypeEntity {
    public String title;
}
