/*
 * Holds 154 package-private int fields and no methods, so a round reads and writes them directly
 * by name; a new instance starts with every field at zero, and nothing here resets them between
 * uses.
 */
package com.pelverio.android.gms.internal.ads;

final class BitsliceState {
    int a, b, c, d, e, f, g, h, i, j, k, l, n, o, p, q;
    int r, s, t, u, v, w, x, y, z, A, B, C, D, F, G, H;
    int I, J, K, L, M, N, O, P, Q, S, T, V, W, X, Y, aa;
    int ab, ac, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar;
    int as, at, au, av, aw, ax, ay, az, aA, aB, aC, aD, aE, aG, aH, aI;
    int aJ, aK, aL, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ;
    int ba, bb, bc, bd, be, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bq;
    int br, bs, bt, bu, bv, bw, bx, by, bz, bA, bB, bC, bD, bE, bF, bG;
    int bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bT, bU, bV, bW, bX;
    int bY, bZ, cb, cc, cd, ce, cf, cg, ch, ci;
}
