/*
 * Holds the working bits for three rounds as plain package-private int fields with no methods, so
 * each round reads and writes its own group directly by name, and a new instance starts all zero.
 * Because every int carries 32 lanes, one bitwise operation on two fields updates all lanes at
 * once. Lane k of a field is (field >>> k) & 1, so if bit 5 of slice3 is set, lane 5 holds a 1 in
 * slice3. Nothing here clears a group between rounds, so a reused instance keeps whatever the last
 * round left.
 */
package com.pelverio.android.gms.internal.ads;

/**
 * The bitsliced state the BlockTransform rounds mix in place: each field holds one bit of 32
 * independent lanes. BitslicePermutation works on the slice fields, BitsliceTransform on the word
 * fields and StateTransform on the w fields.
 */
final class CipherState {
  // BitslicePermutation
  int slice0, slice1, slice2, slice3, slice4, slice5, slice6, slice7, slice8, slice9, slice10;
  /**
   * Slice indexes skip 21, 24, 42, 44, 83, 84, 90, 109, 117, 148 and 156, so no field exists for
   * those numbers even though the names run from slice0 to slice164.
   */
  int slice11, slice12, slice13, slice14, slice15, slice16, slice17, slice18, slice19, slice20;
  int slice22, slice23, slice25, slice26, slice27, slice28, slice29, slice30, slice31, slice32;
  int slice33, slice34, slice35, slice36, slice37, slice38, slice39, slice40, slice41, slice43;
  int slice45, slice46, slice47, slice48, slice49, slice50, slice51, slice52, slice53, slice54;
  int slice55, slice56, slice57, slice58, slice59, slice60, slice61, slice62, slice63, slice64;
  int slice65, slice66, slice67, slice68, slice69, slice70, slice71, slice72, slice73, slice74;
  int slice75, slice76, slice77, slice78, slice79, slice80, slice81, slice82, slice85, slice86;
  int slice87, slice88, slice89, slice91, slice92, slice93, slice94, slice95, slice96, slice97;
  int slice98, slice99, slice100, slice101, slice102, slice103, slice104, slice105, slice106;
  int slice107, slice108, slice110, slice111, slice112, slice113, slice114, slice115, slice116;
  int slice118, slice119, slice120, slice121, slice122, slice123, slice124, slice125, slice126;
  int slice127, slice128, slice129, slice130, slice131, slice132, slice133, slice134, slice135;
  int slice136, slice137, slice138, slice139, slice140, slice141, slice142, slice143, slice144;
  int slice145, slice146, slice147, slice149, slice150, slice151, slice152, slice153, slice154;
  int slice155, slice157, slice158, slice159, slice160, slice161, slice162, slice163, slice164;

  // BitsliceTransform
  int wordLowA, wordLowB, wordLowC, wordLowD, wordLowE, wordLowG, wordLowH, wordLowI, wordLowJ;
  int wordLowK, wordLowL, wordLowM, wordLowN, wordLowO, wordLowP, wordLowQ, wordLowR, wordLowS;
  /**
   * The word fields from wordA on belong to the same BitsliceTransform group as the wordLow ones,
   * and wordLowA and wordA are distinct fields. Neither set covers every letter: there is no
   * wordLowF, wordLowU, wordC or wordX.
   */
  int wordLowT, wordLowV, wordLowW, wordLowX, wordLowY, wordLowZ, wordA, wordB, wordD, wordE, wordF;
  int wordG, wordH, wordI, wordJ, wordK, wordL, wordM, wordN, wordO, wordP, wordQ, wordR, wordS;
  int wordT, wordU, wordV, wordW, wordY, wordZ, wordAa, wordAb, wordAc, wordAd, wordAe, wordAf;
  int wordAg, wordAh, wordAi, wordAj, wordAk, wordAl, wordAm, wordAn, wordAo, wordAp, wordAq;
  int wordAr, wordAs, wordAt, wordAu, wordAv, wordAw, wordAx, wordAy, wordAz, wordAA, wordAB;
  int wordAC, wordAD, wordAE, wordAF, wordAH, wordAI, wordAJ, wordAK, wordAL, wordAM, wordAN;
  int wordAO, wordAP, wordAQ, wordAR, wordAS, wordAT, wordAU, wordAV, wordAW, wordAX, wordAY;
  int wordAZ, wordBa, wordBb, wordBc, wordBd, wordBe, wordBf, wordBg, wordBh, wordBi, wordBj;
  int wordBk, wordBl, wordBm, wordBn, wordBo, wordBp, wordBq, wordBr, wordBs, wordBu, wordBv;
  int wordBw, wordBx, wordBy, wordBz, wordBA, wordBB, wordBC, wordBD, wordBE, wordBG, wordBH;
  int wordBI, wordBJ, wordBK, wordBL, wordBM, wordBN, wordBO, wordBP, wordBQ, wordBR, wordBS;
  int wordBT, wordBU, wordBV, wordBW, wordBX, wordBY, wordBZ, wordCa, wordCb, wordCc, wordCd;
  int wordCe, wordCf, wordCg, wordCh, wordCi, wordCj, wordCk, wordCl, wordCm, wordCn, wordCo;
  int wordCp, wordCq, wordCr, wordCs, wordCt, wordCu, wordCv, wordCw, wordCx, wordCy, wordCz;
  int wordCA, wordCB, wordCC, wordCD, wordCE, wordCF, wordCG;

  // StateTransform
  int w0, w1, w2, w3, w4, w5, w6, w7, w8, w10, w11, w12, w13, w14, w15, w17, w18, w19, w20, w21;
  /**
   * The w indexes also skip numbers, starting with w9, w16, w22 and w25, and end at w187, so check
   * a name against these lines before using it.
   */
  int w23, w24, w26, w27, w28, w29, w30, w31, w33, w34, w35, w36, w37, w38, w39, w40, w41, w42, w43;
  int w44, w45, w47, w48, w49, w50, w51, w52, w53, w55, w56, w57, w58, w60, w63, w64, w65, w66, w67;
  int w68, w69, w70, w71, w72, w73, w74, w76, w78, w81, w82, w83, w84, w85, w86, w87, w88, w89, w90;
  int w91, w92, w93, w94, w95, w96, w97, w98, w99, w100, w101, w102, w104, w105, w108, w109, w110;
  int w111, w112, w113, w114, w115, w117, w118, w119, w121, w122, w123, w124, w125, w126, w127;
  int w128, w130, w131, w132, w133, w134, w135, w136, w137, w138, w139, w140, w141, w142, w143;
  int w144, w146, w147, w148, w149, w150, w151, w153, w154, w155, w156, w157, w158, w160, w161;
  int w162, w163, w164, w165, w166, w167, w168, w171, w172, w173, w174, w175, w176, w177, w178;
  int w179, w180, w181, w182, w183, w184, w185, w186, w187;
}
