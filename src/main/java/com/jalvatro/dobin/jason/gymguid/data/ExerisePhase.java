/*
 * Pairs a phase number with that phase's ExeriseByDayOverView.
 */
package com.jalvatro.dobin.jason.gymguid.data;

import com.obrabex.gymbox.teacher.ExeriseByDayOverView;

public class ExerisePhase {
    public int phaseId;
    public ExeriseByDayOverView exeriseByDayOverView;

    public ExerisePhase(int phaseId, ExeriseByDayOverView exeriseByDayOverView) {
        this.phaseId = phaseId;
        this.exeriseByDayOverView = exeriseByDayOverView;
    }
}
