package app.res.ids2;

import app.res.ids2.R;

/** View id constants. */
public final class ViewIds
{

    /**
     * Each constant copies an R.id value; renaming or removing the id in resources breaks
     * compilation here. Upper-letter groups have a base id plus suffixes 0 and 1.
     */
    public static final int idUpperA  = R.id.id_upper_a;
    public static final int idUpperA0 = R.id.id_upper_a0;
    public static final int idUpperA1 = R.id.id_upper_a1;

    public static final int idUpperB  = R.id.id_upper_b;
    public static final int idUpperB0 = R.id.id_upper_b0;
    public static final int idUpperB1 = R.id.id_upper_b1;

    public static final int idUpperC  = R.id.id_upper_c;
    public static final int idUpperC0 = R.id.id_upper_c0;
    public static final int idUpperC1 = R.id.id_upper_c1;

    public static final int idUpperD  = R.id.id_upper_d;
    public static final int idUpperD0 = R.id.id_upper_d0;
    public static final int idUpperD1 = R.id.id_upper_d1;

    public static final int idUpperE  = R.id.id_upper_e;
    public static final int idUpperE0 = R.id.id_upper_e0;
    public static final int idUpperE1 = R.id.id_upper_e1;

    public static final int idUpperF  = R.id.id_upper_f;
    public static final int idUpperF0 = R.id.id_upper_f0;
    public static final int idUpperF1 = R.id.id_upper_f1;

    public static final int idUpperG  = R.id.id_upper_g;
    public static final int idUpperG0 = R.id.id_upper_g0;
    public static final int idUpperG1 = R.id.id_upper_g1;

    public static final int idUpperH  = R.id.id_upper_h;
    public static final int idUpperH0 = R.id.id_upper_h0;
    public static final int idUpperH1 = R.id.id_upper_h1;

    public static final int idUpperI  = R.id.id_upper_i;
    public static final int idUpperI0 = R.id.id_upper_i0;
    public static final int idUpperI1 = R.id.id_upper_i1;

    public static final int idUpperJ  = R.id.id_upper_j;
    public static final int idUpperJ0 = R.id.id_upper_j0;
    public static final int idUpperJ1 = R.id.id_upper_j1;

    public static final int idUpperK  = R.id.id_upper_k;
    public static final int idUpperK0 = R.id.id_upper_k0;
    public static final int idUpperK1 = R.id.id_upper_k1;

    public static final int idUpperL  = R.id.id_upper_l;
    public static final int idUpperL0 = R.id.id_upper_l0;
    public static final int idUpperL1 = R.id.id_upper_l1;

    public static final int idUpperM  = R.id.id_upper_m;
    public static final int idUpperM0 = R.id.id_upper_m0;
    public static final int idUpperM1 = R.id.id_upper_m1;

    public static final int idUpperN  = R.id.id_upper_n;
    public static final int idUpperN0 = R.id.id_upper_n0;
    public static final int idUpperN1 = R.id.id_upper_n1;

    public static final int idUpperO  = R.id.id_upper_o;
    public static final int idUpperO0 = R.id.id_upper_o0;
    public static final int idUpperO1 = R.id.id_upper_o1;

    public static final int idUpperP  = R.id.id_upper_p;
    public static final int idUpperP0 = R.id.id_upper_p0;
    public static final int idUpperP1 = R.id.id_upper_p1;

    public static final int idUpperQ  = R.id.id_upper_q;
    public static final int idUpperQ0 = R.id.id_upper_q0;
    public static final int idUpperQ1 = R.id.id_upper_q1;

    public static final int idUpperR  = R.id.id_upper_r;
    public static final int idUpperR0 = R.id.id_upper_r0;
    public static final int idUpperR1 = R.id.id_upper_r1;

    public static final int idUpperS  = R.id.id_upper_s;
    public static final int idUpperS0 = R.id.id_upper_s0;
    public static final int idUpperS1 = R.id.id_upper_s1;

    public static final int idUpperT  = R.id.id_upper_t;
    public static final int idUpperT0 = R.id.id_upper_t0;
    public static final int idUpperT1 = R.id.id_upper_t1;

    public static final int idUpperU  = R.id.id_upper_u;
    public static final int idUpperU0 = R.id.id_upper_u0;
    public static final int idUpperU1 = R.id.id_upper_u1;

    public static final int idUpperV  = R.id.id_upper_v;
    public static final int idUpperV0 = R.id.id_upper_v0;
    public static final int idUpperV1 = R.id.id_upper_v1;

    public static final int idUpperW  = R.id.id_upper_w;
    public static final int idUpperW0 = R.id.id_upper_w0;
    public static final int idUpperW1 = R.id.id_upper_w1;

    public static final int idUpperX  = R.id.id_upper_x;
    public static final int idUpperX0 = R.id.id_upper_x0;
    public static final int idUpperX1 = R.id.id_upper_x1;

    public static final int idUpperY  = R.id.id_upper_y;
    public static final int idUpperY0 = R.id.id_upper_y0;
    public static final int idUpperY1 = R.id.id_upper_y1;

    public static final int idUpperZ  = R.id.id_upper_z;
    public static final int idUpperZ0 = R.id.id_upper_z0;
    public static final int idUpperZ1 = R.id.id_upper_z1;


    /**
     * Lower-letter groups have a base id plus suffixes 0, 1 and 2, one more than the upper-letter
     * groups; keep that shape when adding a letter.
     */
    public static final int idLowerA  = R.id.id_lower_a;
    public static final int idLowerA0 = R.id.id_lower_a0;
    public static final int idLowerA1 = R.id.id_lower_a1;
    public static final int idLowerA2 = R.id.id_lower_a2;

    public static final int idLowerB  = R.id.id_lower_b;
    public static final int idLowerB0 = R.id.id_lower_b0;
    public static final int idLowerB1 = R.id.id_lower_b1;
    public static final int idLowerB2 = R.id.id_lower_b2;

    public static final int idLowerC  = R.id.id_lower_c;
    public static final int idLowerC0 = R.id.id_lower_c0;
    public static final int idLowerC1 = R.id.id_lower_c1;
    public static final int idLowerC2 = R.id.id_lower_c2;

    public static final int idLowerD  = R.id.id_lower_d;
    public static final int idLowerD0 = R.id.id_lower_d0;
    public static final int idLowerD1 = R.id.id_lower_d1;
    public static final int idLowerD2 = R.id.id_lower_d2;

    public static final int idLowerE  = R.id.id_lower_e;
    public static final int idLowerE0 = R.id.id_lower_e0;
    public static final int idLowerE1 = R.id.id_lower_e1;
    public static final int idLowerE2 = R.id.id_lower_e2;

    public static final int idLowerF  = R.id.id_lower_f;
    public static final int idLowerF0 = R.id.id_lower_f0;
    public static final int idLowerF1 = R.id.id_lower_f1;
    public static final int idLowerF2 = R.id.id_lower_f2;

    public static final int idLowerG  = R.id.id_lower_g;
    public static final int idLowerG0 = R.id.id_lower_g0;
    public static final int idLowerG1 = R.id.id_lower_g1;
    public static final int idLowerG2 = R.id.id_lower_g2;

    public static final int idLowerH  = R.id.id_lower_h;
    public static final int idLowerH0 = R.id.id_lower_h0;
    public static final int idLowerH1 = R.id.id_lower_h1;
    public static final int idLowerH2 = R.id.id_lower_h2;

    public static final int idLowerI  = R.id.id_lower_i;
    public static final int idLowerI0 = R.id.id_lower_i0;
    public static final int idLowerI1 = R.id.id_lower_i1;
    public static final int idLowerI2 = R.id.id_lower_i2;

    public static final int idLowerJ  = R.id.id_lower_j;
    public static final int idLowerJ0 = R.id.id_lower_j0;
    public static final int idLowerJ1 = R.id.id_lower_j1;
    public static final int idLowerJ2 = R.id.id_lower_j2;

    public static final int idLowerK  = R.id.id_lower_k;
    public static final int idLowerK0 = R.id.id_lower_k0;
    public static final int idLowerK1 = R.id.id_lower_k1;
    public static final int idLowerK2 = R.id.id_lower_k2;

    public static final int idLowerL  = R.id.id_lower_l;
    public static final int idLowerL0 = R.id.id_lower_l0;
    public static final int idLowerL1 = R.id.id_lower_l1;
    public static final int idLowerL2 = R.id.id_lower_l2;

    public static final int idLowerM  = R.id.id_lower_m;
    public static final int idLowerM0 = R.id.id_lower_m0;
    public static final int idLowerM1 = R.id.id_lower_m1;
    public static final int idLowerM2 = R.id.id_lower_m2;

    public static final int idLowerN  = R.id.id_lower_n;
    public static final int idLowerN0 = R.id.id_lower_n0;
    public static final int idLowerN1 = R.id.id_lower_n1;
    public static final int idLowerN2 = R.id.id_lower_n2;

    public static final int idLowerO  = R.id.id_lower_o;
    public static final int idLowerO0 = R.id.id_lower_o0;
    public static final int idLowerO1 = R.id.id_lower_o1;
    public static final int idLowerO2 = R.id.id_lower_o2;

    public static final int idLowerP  = R.id.id_lower_p;
    public static final int idLowerP0 = R.id.id_lower_p0;
    public static final int idLowerP1 = R.id.id_lower_p1;
    public static final int idLowerP2 = R.id.id_lower_p2;

    public static final int idLowerQ  = R.id.id_lower_q;
    public static final int idLowerQ0 = R.id.id_lower_q0;
    public static final int idLowerQ1 = R.id.id_lower_q1;
    public static final int idLowerQ2 = R.id.id_lower_q2;

    public static final int idLowerR  = R.id.id_lower_r;
    public static final int idLowerR0 = R.id.id_lower_r0;
    public static final int idLowerR1 = R.id.id_lower_r1;
    public static final int idLowerR2 = R.id.id_lower_r2;

    public static final int idLowerS  = R.id.id_lower_s;
    public static final int idLowerS0 = R.id.id_lower_s0;
    public static final int idLowerS1 = R.id.id_lower_s1;
    public static final int idLowerS2 = R.id.id_lower_s2;

    public static final int idLowerT  = R.id.id_lower_t;
    public static final int idLowerT0 = R.id.id_lower_t0;
    public static final int idLowerT1 = R.id.id_lower_t1;
    public static final int idLowerT2 = R.id.id_lower_t2;

    public static final int idLowerU  = R.id.id_lower_u;
    public static final int idLowerU0 = R.id.id_lower_u0;
    public static final int idLowerU1 = R.id.id_lower_u1;
    public static final int idLowerU2 = R.id.id_lower_u2;

    public static final int idLowerV  = R.id.id_lower_v;
    public static final int idLowerV0 = R.id.id_lower_v0;
    public static final int idLowerV1 = R.id.id_lower_v1;
    public static final int idLowerV2 = R.id.id_lower_v2;

    public static final int idLowerW  = R.id.id_lower_w;
    public static final int idLowerW0 = R.id.id_lower_w0;
    public static final int idLowerW1 = R.id.id_lower_w1;
    public static final int idLowerW2 = R.id.id_lower_w2;

    public static final int idLowerX  = R.id.id_lower_x;
    public static final int idLowerX0 = R.id.id_lower_x0;
    public static final int idLowerX1 = R.id.id_lower_x1;
    public static final int idLowerX2 = R.id.id_lower_x2;

    public static final int idLowerY  = R.id.id_lower_y;
    public static final int idLowerY0 = R.id.id_lower_y0;
    public static final int idLowerY1 = R.id.id_lower_y1;
    public static final int idLowerY2 = R.id.id_lower_y2;

    public static final int idLowerZ  = R.id.id_lower_z;
    public static final int idLowerZ0 = R.id.id_lower_z0;
    public static final int idLowerZ1 = R.id.id_lower_z1;
    public static final int idLowerZ2 = R.id.id_lower_z2;

}
