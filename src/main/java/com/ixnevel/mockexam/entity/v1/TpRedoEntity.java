package com.ixnevel.mockexam.entity.v1;

/**
 * 模考重做（/usertask/unfinished/redo-homework）的结果
 */
public class TpRedoEntity {
}
