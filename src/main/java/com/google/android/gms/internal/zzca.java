/*
 * Holds package-private long words and no methods, so each word starts at zero until set. A round
 * is built over one instance, as in new zzcf(state), and its process call changes these fields in
 * place. Names that differ only in case, such as A and a, are separate words.
 */
package com.google.android.gms.internal;

// The state words that the rounds zzcf and zzci read and mix in place.
final class zzca {
    /**
     * CipherRoundsTest digests every declared field sorted by name, so adding, removing or
     * renaming a word changes its expected digests.
     */
    long A, a, aA, aa, aB, ab, aC, ac, aD, ad, aE, ae;
    long aF, af, aG, ag, aH, ah, aI, ai, aJ, aj, aK, ak;
    long aL, al, aM, am, aN, an, aO, ao, aP, ap, aQ, aq;
    long aR, ar, aS, as, aT, at, aU, au, aV, av, aW, aw;
    long aX, ax, aY, ay, aZ, az, B, b, bA, ba, bB, bb;
    long bC, bc, bD, bd, bE, be, bF, bf, bG, bg, bH, bh;
    long bI, bi, bJ, bj, bK, bk, bL, bl, bM, bm, bN, bn;
    long bO, bo, bP, bp, bQ, bq, bR, br, bS, bs, bT, bt;
    long bU, bu, bV, bv, bW, bw, bX, bx, bY, by, bZ, bz;
    long C, c, cA, ca, cB, cb, cC, cc, cD, cd, cE, ce;
    long cF, cf, cG, cg, cH, ch, cI, ci, cJ, cj, cK, ck;
    long cL, cM, cm, cn, co, cp, cq, cr, ct, cu, cv, cx;
    long cy, cz, D, d, E, e, F, f, G, g, H, h;
    long I, i, J, j, K, k, L, l, M, m, N, n;
    long O, o, P, p, Q, q, R, r, S, s, T, t;
    long U, u, V, v, W, w, X, x, Y, y, Z, z;
}
