package com.galnerex.practive.adapter.delegate;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

/**
 * 同步课堂列表里教材行之后的一行：按题型（单词、句子、课文、角色扮演）练习当前教材
 */
public class SynClassInfoEntity {

    public TextBookInfo textBook;

    public SynClassInfoEntity(TextBookInfo textBook) {
        this.textBook = textBook;
    }
}
