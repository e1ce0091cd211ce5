/*
 * Keeps a list of EditState snapshots and a cursor at the current one; a cursor of -1 means before
 * the first entry. push drops any entries after the cursor before appending, so recording after an
 * undo discards the redo branch.
 */
package com.ixvevo.app.UI.Home.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑历史栈，支持撤销/重做
 */
public class HistoryStack {

    private List<EditState> entries = new ArrayList<>();
    private int cursor = -1;

    /**
     * 压入新状态，截断当前位置之后的重做记录
     *
     * @return 当前位置
     */
    public int push(EditState state) {
        // Example: with entries A, B, C and the cursor at A (0), pushing D removes B and C,
        // leaving A, D with the cursor at 1.
        int i = cursor + 1;
        while (i < entries.size()) {
            entries.remove(i);
        }
        entries.add(state);
        cursor++;
        return cursor;
    }

    /**
     * 是否在最新状态
     */
    public boolean isAtLast() {
        return cursor == entries.size() - 1;
    }

    public boolean isAtFirst() {
        return cursor == 0;
    }

    /**
     * 历史记录总数
     */
    public int size() {
        return entries.size();
    }

    /**
     * 获取当前光标位置
     */
    public int getCursor() {
        return cursor;
    }

    /**
     * 是否可以撤销
     */
    public boolean canUndo() {
        if (entries == null || entries.size() == 0) {
            return false;
        } else {
            // Only a cursor of 1 or more counts as undoable, even though undo at the first entry
            // still steps back to -1.
            int position = cursor - 1;
            return position >= 0 && position < entries.size();
        }
    }

    /**
     * 撤销，返回上一状态（null 表示已到第一条）
     */
    public EditState undo() {
        // Undoing from the first entry moves the cursor to -1 and returns null. A later redo then
        // returns the first entry again, and a push clears everything before appending.
        if (cursor < 0) {
            return null;
        }
        if (isAtFirst()) {
            cursor--;
            return null;
        } else {
            cursor--;
            return entries.get(cursor);
        }
    }

    /**
     * 是否可以重做
     */
    public boolean canRedo() {
        if (entries == null || entries.size() == 0) {
            return false;
        } else {
            int position = cursor + 1;
            return position >= 0 && position < entries.size();
        }
    }

    /**
     * 重做，返回下一状态（null 表示已到最后一条）
     */
    public EditState redo() {
        if (isAtLast()) {
            return null;
        } else {
            cursor++;
            return entries.get(cursor);
        }
    }

    /**
     * 清空所有历史记录
     */
    public void clear() {
        entries.clear();
        cursor = -1;
    }
}
