/*
 * Holds a revision counter that starts at 0. bump adds one, bumpTo ignores any value not above the
 * current one, and matches reports whether a saved stamp is still current.
 */
package com.melvatra.moderngui.state;

/**
 * 数据版本戳封装，屏蔽直接访问裸 long 字段，并统一更新规则。
 */
public final class DataRevision {
    private long revision = 0L;

    public long current() {
        return revision;
    }

    public void bump() {
        revision += 1L;
    }

    public void bumpTo(long value) {
        if (value > revision) {
            revision = value;
        }
    }

    public boolean matches(long observed) {
        return observed == revision;
    }
}
