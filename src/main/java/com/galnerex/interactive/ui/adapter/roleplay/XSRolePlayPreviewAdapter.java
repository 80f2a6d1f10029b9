package com.galnerex.interactive.ui.adapter.roleplay;

import unnamed.BaseRecyclerAdapter;

/**
 * 角色扮演预览的列表适配器（条目 RolePlayItem 由 RolePlayPreviewItemDelegate 绑定）
 */
public class XSRolePlayPreviewAdapter extends BaseRecyclerAdapter {
}
