package com.allerio.apps.popcorn.utils;

/**
 * 목록 끝에 가까워지면 다음 페이지를 불러올지 판단한다.
 */
public class EndlessLoadingHelperForRecyclerView {

    private final int queryCount;
    private final int threshold;
    private boolean reverse;

    /**
     * @param queryCount 한 번에 요청하는 항목 수
     * @param threshold  끝에서 이만큼 남았을 때 다음 페이지를 부른다
     * @param reverse    목록이 거꾸로(위쪽이 끝) 쌓이는지
     */
    public EndlessLoadingHelperForRecyclerView(int queryCount, int threshold, boolean reverse) {
        this.queryCount = queryCount;
        this.threshold = threshold;
        this.reverse = reverse;
    }

    /**
     * @param firstVisible 첫 번째로 보이는 항목 위치
     * @param visibleCount 보이는 항목 수
     * @param totalCount   전체 항목 수
     */
    public boolean isEndlessLoadingAvailable(int firstVisible, int visibleCount, int totalCount) {
        if (totalCount <= 0 || visibleCount <= 0) {
            return false;
        }
        if (reverse) {
            return firstVisible <= threshold;
        }
        return firstVisible + visibleCount + threshold >= totalCount;
    }
}
