/*
 * Advances a shared CipherState by one pass of a fixed Boolean circuit. StateTransform keeps the
 * state it was built with, and each transform call rewrites many of its word fields in place using
 * only AND, OR, XOR and NOT. No shift, add or multiply appears, so bit k of every result depends
 * only on bit k of its operands, and each bit position runs the same circuit independently. Fields
 * serve as inputs, as reusable scratch slots and as accumulators that are XORed with newly derived
 * terms, so the statement order is part of the result.
 */
package com.pelverio.android.gms.internal.ads;

/**
 * Implements BlockTransform by mutating the CipherState given at construction; the byte arrays
 * passed to transform are ignored. Instances built over the same CipherState share and change the
 * same fields.
 */
final class StateTransform implements BlockTransform {
    /**
     * Assigned once and never replaced, so every call works on the same object and starts from the
     * values the previous call left there. No null check is made, so a null state fails with a
     * NullPointerException at the first field read. Every step reads and writes shared fields, so
     * two calls on one state must not overlap.
     */
    private final CipherState state;

    /**
     * Stores only the reference and reads no field, so the state may be filled after construction
     * as long as that happens before transform runs.
     */
    StateTransform(CipherState cipherState) {
        this.state = cipherState;
    }

    // Mixes the state words through a fixed network of AND, OR, XOR and NOT; the byte arrays are not used.
    @Override
    public final void transform(byte[] input, byte[] output) {
        // In what follows, x ^ -1 is the bitwise complement of x, written ~x here, so a & ~b keeps
        // the bits set in a and clear in b: with a = 1100 and b = 1010 in the low bits, the result
        // is 0100. These four steps build w1 = (((w26 & w66) ^ w139) | w42) & ~w124, reading w66
        // and w139 before later steps overwrite them.
        this.state.w1 = this.state.w26 & this.state.w66;
        this.state.w1 = this.state.w139 ^ this.state.w1;
        this.state.w1 = this.state.w1 | this.state.w42;
        this.state.w1 = this.state.w1 & (this.state.w124 ^ -1);
        // w177 becomes w50 ^ (w26 & ~w4) and is XORed into the accumulator w144. The updated w144
        // is then folded into w1, so w1 depends on the new w144 rather than the old one, and
        // moving the w144 update below the w1 step would change w1.
        this.state.w177 = this.state.w26 & (this.state.w4 ^ -1);
        this.state.w177 = this.state.w50 ^ this.state.w177;
        this.state.w144 = this.state.w177 ^ this.state.w144;
        this.state.w1 = this.state.w144 ^ this.state.w1;
        // w181 becomes w184 ^ (w26 & ~w181), reading its own old value once before it is lost, and
        // is then carried through two accumulators: w138 gains w181, and w174 gains the updated
        // w138. So w174 ends as old w174 ^ old w138 ^ new w181.
        this.state.w181 = this.state.w26 & (this.state.w181 ^ -1);
        this.state.w181 = this.state.w184 ^ this.state.w181;
        this.state.w138 = this.state.w181 ^ this.state.w138;
        this.state.w174 = this.state.w138 ^ this.state.w174;
        // With its value already folded into w174, w138 is free to serve as scratch: it becomes
        // w66 ^ (w26 & ~w4) and is chained into w100 and then w148, the same carry pattern as
        // above.
        this.state.w138 = this.state.w26 & (this.state.w4 ^ -1);
        this.state.w138 = this.state.w66 ^ this.state.w138;
        this.state.w100 = this.state.w138 ^ this.state.w100;
        this.state.w148 = this.state.w100 ^ this.state.w148;
        // w100 is recycled in the same way: w44 gains w26 & ~w50, and w64 then gains the updated
        // w44.
        this.state.w100 = this.state.w26 & (this.state.w50 ^ -1);
        this.state.w44 = this.state.w100 ^ this.state.w44;
        this.state.w64 = this.state.w44 ^ this.state.w64;
        // w139 is masked by w26 and offset by w180, and the result feeds w168. Then it is narrowed
        // by w42 and offset by w71, and that value waits until w34 is known.
        this.state.w139 = this.state.w26 & this.state.w139;
        this.state.w139 = this.state.w180 ^ this.state.w139;
        this.state.w168 = this.state.w139 ^ this.state.w168;
        this.state.w139 = this.state.w42 & this.state.w139;
        this.state.w139 = this.state.w71 ^ this.state.w139;
        // In full, w186 = w168 ^ (w124 | (w127 ^ (w42 & ~(w186 ^ w26)))), using the w168 just
        // updated above; reading w168 before that update would give a different w186.
        this.state.w186 = this.state.w186 ^ this.state.w26;
        this.state.w186 = this.state.w42 & (this.state.w186 ^ -1);
        this.state.w186 = this.state.w127 ^ this.state.w186;
        this.state.w186 = this.state.w124 | this.state.w186;
        this.state.w186 = this.state.w168 ^ this.state.w186;
        // Four chained XORs, each accumulator gaining the already updated one before it, so w5
        // ends as the XOR of the old w5, w82, w101, w128 and w122. For one bit lane with those
        // five bits 1, 0, 1, 1, 0 the new w5 bit is 1.
        this.state.w128 = this.state.w122 ^ this.state.w128;
        this.state.w101 = this.state.w128 ^ this.state.w101;
        this.state.w82 = this.state.w101 ^ this.state.w82;
        this.state.w5 = this.state.w82 ^ this.state.w5;
        // The chain values held in w82, w101 and w128 have already been read by the next link, so
        // all three are overwritten here as scratch for terms built from w5, w21 and w37.
        this.state.w82 = this.state.w21 | this.state.w5;
        this.state.w101 = this.state.w37 | this.state.w82;
        // w128 = (w21 | w5) & ~w21, which reduces to w5 & ~w21; w82 then becomes w5 ^ ((w21 | w5)
        // & ~w37).
        this.state.w128 = this.state.w82 & (this.state.w21 ^ -1);
        this.state.w82 = this.state.w82 & (this.state.w37 ^ -1);
        this.state.w82 = this.state.w5 ^ this.state.w82;
        // w122 becomes w5 & w21. The OR w37 | w122 is then formed three times into different slots
        // because each is shaped differently right after: w168 feeds the w165 accumulator, w128
        // becomes w122 ^ (w37 | w122), and w71 is masked by w29.
        this.state.w122 = this.state.w5 & this.state.w21;
        this.state.w168 = this.state.w37 | this.state.w122;
        this.state.w168 = this.state.w128 ^ this.state.w168;
        this.state.w165 = this.state.w168 ^ this.state.w165;
        this.state.w128 = this.state.w37 | this.state.w122;
        this.state.w128 = this.state.w122 ^ this.state.w128;
        // w180 repeats the and-not w122 & ~w37 kept in w127 and XORs it with w122, which leaves
        // w122 & w37; the last step keeps w29 only in lanes where that AND is 0.
        this.state.w127 = this.state.w122 & (this.state.w37 ^ -1);
        this.state.w71 = this.state.w37 | this.state.w122;
        this.state.w71 = this.state.w29 & this.state.w71;
        this.state.w180 = this.state.w122 & (this.state.w37 ^ -1);
        this.state.w180 = this.state.w122 ^ this.state.w180;
        this.state.w180 = this.state.w29 & (this.state.w180 ^ -1);
        // w122 is reused as w154 & ~w5 and drives a group with w33 and w121. w49 gains it and is
        // ORed with w121, while w44 = (w33 & ~w122) ^ w122, which equals w33 | w122, and is then
        // cleared where w121 is set.
        this.state.w122 = this.state.w154 & (this.state.w5 ^ -1);
        this.state.w49 = this.state.w122 ^ this.state.w49;
        this.state.w49 = this.state.w121 | this.state.w49;
        this.state.w44 = this.state.w33 & (this.state.w122 ^ -1);
        this.state.w44 = this.state.w122 ^ this.state.w44;
        this.state.w44 = this.state.w44 & (this.state.w121 ^ -1);
        // The and-not w33 & ~w122 is formed three times because each copy is consumed before the
        // next overwrite; the last copy stays in w100 until it is combined with w91 further down.
        this.state.w100 = this.state.w33 & (this.state.w122 ^ -1);
        this.state.w100 = this.state.w5 ^ this.state.w100;
        this.state.w49 = this.state.w100 ^ this.state.w49;
        this.state.w100 = this.state.w33 & (this.state.w122 ^ -1);
        // w138 = w5 | w122 seeds three results: w66 keeps it outside w121, w28 accumulates it and
        // w181 pairs it with w33. Then w138 narrows to w122 ^ (w33 & (w5 | w122)), which w184
        // keeps outside w121.
        this.state.w138 = this.state.w5 | this.state.w122;
        this.state.w66 = this.state.w138 & (this.state.w121 ^ -1);
        this.state.w28 = this.state.w138 ^ this.state.w28;
        this.state.w181 = this.state.w138 ^ this.state.w33;
        this.state.w138 = this.state.w33 & this.state.w138;
        this.state.w138 = this.state.w122 ^ this.state.w138;
        this.state.w184 = this.state.w138 & (this.state.w121 ^ -1);
        // w144 = w33 & ~w5 is kept for a later step on w49. w177 combines w121 | w144 with the
        // w181 just formed and is ORed with w51, so any lane with w51 set holds 1 there until w91
        // is XORed in further down.
        this.state.w144 = this.state.w33 & (this.state.w5 ^ -1);
        this.state.w177 = this.state.w121 | this.state.w144;
        this.state.w177 = this.state.w181 ^ this.state.w177;
        this.state.w177 = this.state.w51 | this.state.w177;
        // w181 is reused as w5 ^ w21, which is 1 in the lanes where the two inputs differ; the
        // steps below combine it with w37, w29 and w84 into w52, w166, w101, w82 and w128, each a
        // small and-not/XOR tree.
        this.state.w181 = this.state.w5 ^ this.state.w21;
        this.state.w52 = this.state.w181 & (this.state.w37 ^ -1);
        this.state.w52 = this.state.w5 ^ this.state.w52;
        this.state.w166 = this.state.w29 & (this.state.w181 ^ -1);
        this.state.w166 = this.state.w82 ^ this.state.w166;
        this.state.w166 = this.state.w84 & (this.state.w166 ^ -1);
        this.state.w101 = this.state.w181 ^ this.state.w101;
        this.state.w101 = this.state.w29 & (this.state.w101 ^ -1);
        this.state.w101 = this.state.w52 ^ this.state.w101;
        this.state.w52 = this.state.w181 & (this.state.w37 ^ -1);
        this.state.w52 = this.state.w21 ^ this.state.w52;
        // w82 becomes w165 ^ (w84 & (w5 ^ (w29 & ~w52))), using the w165 accumulated earlier from
        // w168, so that earlier update must come first.
        this.state.w82 = this.state.w29 & (this.state.w52 ^ -1);
        this.state.w82 = this.state.w5 ^ this.state.w82;
        this.state.w82 = this.state.w84 & this.state.w82;
        this.state.w82 = this.state.w165 ^ this.state.w82;
        this.state.w52 = this.state.w29 & (this.state.w52 ^ -1);
        this.state.w52 = this.state.w128 ^ this.state.w52;
        this.state.w52 = this.state.w84 & (this.state.w52 ^ -1);
        this.state.w128 = this.state.w29 & (this.state.w181 ^ -1);
        this.state.w128 = this.state.w168 ^ this.state.w128;
        this.state.w128 = this.state.w84 & this.state.w128;
        this.state.w128 = this.state.w101 ^ this.state.w128;
        // w128 is ORed with w121 into w101 and then ANDed with w121 in place; the OR must read
        // w128 first because the AND overwrites it.
        this.state.w101 = this.state.w121 | this.state.w128;
        this.state.w128 = this.state.w128 & this.state.w121;
        // w127 gains w181 (w5 ^ w21), w180 gains the new w127 and w166 gains the new w180, so a
        // change in w5 ripples through all three before w121 splits w166 two ways.
        this.state.w127 = this.state.w181 ^ this.state.w127;
        this.state.w180 = this.state.w127 ^ this.state.w180;
        this.state.w166 = this.state.w180 ^ this.state.w166;
        // w166 forks: (w121 | w166) ^ w82 is XORed into w108, and (w121 & w166) ^ w82 into w164.
        // w180 is then rebuilt as w93 ^ w108 from the updated w108 and kept for a later step.
        this.state.w180 = this.state.w121 | this.state.w166;
        this.state.w180 = this.state.w82 ^ this.state.w180;
        this.state.w108 = this.state.w180 ^ this.state.w108;
        this.state.w180 = this.state.w93 ^ this.state.w108;
        this.state.w166 = this.state.w121 & this.state.w166;
        this.state.w166 = this.state.w82 ^ this.state.w166;
        this.state.w164 = this.state.w166 ^ this.state.w164;
        // w41 gains w131 ^ (w164 & w119), so w119 and w131 are read here before being refilled
        // with w164 ^ w38 and w38 & w164.
        this.state.w119 = this.state.w164 & this.state.w119;
        this.state.w119 = this.state.w131 ^ this.state.w119;
        this.state.w41 = this.state.w119 ^ this.state.w41;
        this.state.w119 = this.state.w164 ^ this.state.w38;
        this.state.w131 = this.state.w38 & this.state.w164;
        // w84 gains w173 ^ (w164 & ~w6), and w31 likewise gains w172 ^ (w164 & ~w58). w83 instead
        // keeps its own bits where w164 is clear and becomes ((w83 & ~w164) ^ w172) ^ w154. w6,
        // w173 and w58 are refilled with plain AND or and-not terms of w38 and w164 in between.
        this.state.w6 = this.state.w164 & (this.state.w6 ^ -1);
        this.state.w6 = this.state.w173 ^ this.state.w6;
        this.state.w84 = this.state.w6 ^ this.state.w84;
        this.state.w6 = this.state.w38 & (this.state.w164 ^ -1);
        this.state.w173 = this.state.w38 & (this.state.w164 ^ -1);
        this.state.w58 = this.state.w164 & (this.state.w58 ^ -1);
        this.state.w58 = this.state.w172 ^ this.state.w58;
        this.state.w31 = this.state.w58 ^ this.state.w31;
        this.state.w58 = this.state.w38 & this.state.w164;
        this.state.w83 = this.state.w83 & (this.state.w164 ^ -1);
        this.state.w83 = this.state.w172 ^ this.state.w83;
        this.state.w83 = this.state.w83 ^ this.state.w154;
        // In effect w34 gains w127 ^ w71 ^ w52 ^ w101: w71 takes w127, w52 takes w71, w101 takes
        // w52 and w34 takes w101. w52 keeps its intermediate value for the w128 step below.
        this.state.w71 = this.state.w127 ^ this.state.w71;
        this.state.w52 = this.state.w71 ^ this.state.w52;
        this.state.w101 = this.state.w52 ^ this.state.w101;
        this.state.w34 = this.state.w101 ^ this.state.w34;
        // With w34 known, w148, w174 and the complement of w64 are each ANDed with w34, offset by
        // w68, w186 or w74, and folded into w161, w7 or w47. A lane with w34 = 0 contributes only
        // the offset, for example just w68 to w161.
        this.state.w148 = this.state.w34 & this.state.w148;
        this.state.w148 = this.state.w68 ^ this.state.w148;
        this.state.w161 = this.state.w148 ^ this.state.w161;
        this.state.w174 = this.state.w34 & this.state.w174;
        this.state.w174 = this.state.w186 ^ this.state.w174;
        this.state.w7 = this.state.w174 ^ this.state.w7;
        this.state.w64 = this.state.w34 & (this.state.w64 ^ -1);
        this.state.w64 = this.state.w74 ^ this.state.w64;
        this.state.w47 = this.state.w64 ^ this.state.w47;
        // Four fields receive the identical value w47 & w31 because each is later XORed with a
        // different term before it is read: w186 with w39, w74 with w167, w174 with w100 and w64
        // with w155. Sharing one field would let the first of those updates corrupt the others.
        this.state.w64 = this.state.w47 & this.state.w31;
        this.state.w74 = this.state.w47 & this.state.w31;
        this.state.w174 = this.state.w47 & this.state.w31;
        this.state.w186 = this.state.w47 & this.state.w31;
        // w139, saved from the first block, keeps only lanes where w34 is clear, is offset by w1
        // as built at the top, and is folded into w21; w139 is then reused as w84 | w21 for a
        // later XOR with w5 & w21.
        this.state.w139 = this.state.w34 & (this.state.w139 ^ -1);
        this.state.w139 = this.state.w1 ^ this.state.w139;
        this.state.w21 = this.state.w139 ^ this.state.w21;
        this.state.w139 = this.state.w84 | this.state.w21;
        // w149 gains w52 ^ w128. From here w149 selects lane by lane while w2 gates: a term ORed
        // with w2 becomes 1 where w2 is set, and a term ANDed with ~w2 becomes 0 there.
        this.state.w128 = this.state.w52 ^ this.state.w128;
        this.state.w149 = this.state.w128 ^ this.state.w149;
        // w60 = w114' ^ ((w97 ^ (w60 & w149)) & ~w2), where w114' = w171 ^ (w114 & w149). In a
        // lane with w149 = 0 and w2 = 0 this reduces to w171 ^ w97.
        this.state.w114 = this.state.w114 & this.state.w149;
        this.state.w114 = this.state.w171 ^ this.state.w114;
        this.state.w60 = this.state.w60 & this.state.w149;
        this.state.w60 = this.state.w97 ^ this.state.w60;
        this.state.w60 = this.state.w60 & (this.state.w2 ^ -1);
        this.state.w60 = this.state.w114 ^ this.state.w60;
        this.state.w114 = this.state.w149 & (this.state.w81 ^ -1);
        this.state.w114 = this.state.w175 ^ this.state.w114;
        this.state.w114 = this.state.w114 | this.state.w2;
        this.state.w175 = this.state.w149 & (this.state.w142 ^ -1);
        this.state.w175 = this.state.w19 ^ this.state.w175;
        this.state.w175 = this.state.w175 | this.state.w2;
        this.state.w94 = this.state.w149 & (this.state.w94 ^ -1);
        this.state.w94 = this.state.w142 ^ this.state.w94;
        this.state.w94 = this.state.w2 & this.state.w94;
        this.state.w56 = this.state.w56 & this.state.w149;
        this.state.w56 = this.state.w40 ^ this.state.w56;
        // w171 becomes w81 ^ (w149 | w171) and is XORed into both w114 and w94, so both pick up
        // the same term; in lanes where w149 is 1 that term is ~w81.
        this.state.w171 = this.state.w149 | this.state.w171;
        this.state.w171 = this.state.w81 ^ this.state.w171;
        this.state.w114 = this.state.w171 ^ this.state.w114;
        this.state.w94 = this.state.w171 ^ this.state.w94;
        this.state.w102 = this.state.w102 ^ this.state.w149;
        this.state.w175 = this.state.w102 ^ this.state.w175;
        // w167 = w56 ^ (w2 | (w97 ^ (w149 & w167))); w56 is the value just replaced by w40 ^ (w56
        // & w149), while w97 is still the old one.
        this.state.w167 = this.state.w149 & this.state.w167;
        this.state.w167 = this.state.w97 ^ this.state.w167;
        this.state.w167 = this.state.w167 | this.state.w2;
        this.state.w167 = this.state.w56 ^ this.state.w167;
        // w56 is rebuilt as (w95 ^ (w149 & ~w97)) ^ (w2 | (w19 & ~w149)); only after that read is
        // w97 rebuilt from w24 and w72, gated by ~w2 and joined with w19 ^ w149.
        this.state.w56 = this.state.w19 & (this.state.w149 ^ -1);
        this.state.w56 = this.state.w2 | this.state.w56;
        this.state.w97 = this.state.w149 & (this.state.w97 ^ -1);
        this.state.w97 = this.state.w95 ^ this.state.w97;
        this.state.w56 = this.state.w97 ^ this.state.w56;
        this.state.w97 = this.state.w149 & (this.state.w24 ^ -1);
        this.state.w97 = this.state.w72 ^ this.state.w97;
        this.state.w97 = this.state.w97 & (this.state.w2 ^ -1);
        this.state.w19 = this.state.w19 ^ this.state.w149;
        this.state.w97 = this.state.w19 ^ this.state.w97;
        // w136 = (w185 ^ (w149 & w183)) ^ (w2 | (w158 ^ (w149 & ~w136))); w183, w185 and w158 are
        // read here for the last time before being refilled just below.
        this.state.w136 = this.state.w149 & (this.state.w136 ^ -1);
        this.state.w136 = this.state.w158 ^ this.state.w136;
        this.state.w136 = this.state.w2 | this.state.w136;
        this.state.w183 = this.state.w149 & this.state.w183;
        this.state.w183 = this.state.w185 ^ this.state.w183;
        this.state.w136 = this.state.w183 ^ this.state.w136;
        // A second pass over w5, w33, w121 and w154 refills freed slots. w183 and w185 both start
        // as w33 & ~w5, and w185 becomes (w122 ^ (w33 & ~w5)) & ~w121, with w122 still w154 & ~w5.
        this.state.w183 = this.state.w33 & (this.state.w5 ^ -1);
        this.state.w185 = this.state.w33 & (this.state.w5 ^ -1);
        this.state.w185 = this.state.w122 ^ this.state.w185;
        this.state.w185 = this.state.w185 & (this.state.w121 ^ -1);
        // w158 = w154 | w5 is combined as w33 & ~w158 three times before w158 becomes w154 & w5.
        // w72 reads the old w122 before w122 is overwritten, and w122 ends as w158 ^ (w33 &
        // ~w158), which equals w154 | w5 | w33.
        this.state.w158 = this.state.w154 | this.state.w5;
        this.state.w19 = this.state.w33 & (this.state.w158 ^ -1);
        this.state.w72 = this.state.w33 & (this.state.w158 ^ -1);
        this.state.w72 = this.state.w122 ^ this.state.w72;
        this.state.w122 = this.state.w33 & (this.state.w158 ^ -1);
        this.state.w122 = this.state.w158 ^ this.state.w122;
        this.state.w158 = this.state.w154 & this.state.w5;
        // w95 = w5 & ~w154. w185 gains it, is ORed with w51 and joined with w49; in a lane where
        // w51 = 1 the OR gives 1, so that lane of w185 is simply the complement of w49.
        this.state.w95 = this.state.w5 & (this.state.w154 ^ -1);
        this.state.w185 = this.state.w95 ^ this.state.w185;
        this.state.w185 = this.state.w51 | this.state.w185;
        this.state.w185 = this.state.w49 ^ this.state.w185;
        // w49 is rebuilt: (w33 & ~w95) ^ w95 equals w33 | w95, which is cleared where w121 is set,
        // joined with w144 (still w33 & ~w5) and ORed with w51.
        this.state.w49 = this.state.w33 & (this.state.w95 ^ -1);
        this.state.w49 = this.state.w95 ^ this.state.w49;
        this.state.w49 = this.state.w121 & (this.state.w49 ^ -1);
        this.state.w49 = this.state.w144 ^ this.state.w49;
        this.state.w49 = this.state.w51 | this.state.w49;
        // w144 is reused as w5 & ~w95, which equals w5 & w154; it feeds w102 and the w91
        // accumulator, and through w91 the w177 term built earlier.
        this.state.w144 = this.state.w5 & (this.state.w95 ^ -1);
        this.state.w102 = this.state.w121 | this.state.w144;
        this.state.w91 = this.state.w144 ^ this.state.w91;
        this.state.w177 = this.state.w91 ^ this.state.w177;
        // After being folded into w177, w91 is free again: w95 ^ (w33 & w95) equals w95 & ~w33,
        // and this shapes w171, w66, w144 and w102 for the w135 result.
        this.state.w91 = this.state.w33 & this.state.w95;
        this.state.w91 = this.state.w95 ^ this.state.w91;
        this.state.w171 = this.state.w91 & this.state.w121;
        this.state.w171 = this.state.w144 ^ this.state.w171;
        this.state.w171 = this.state.w51 | this.state.w171;
        this.state.w66 = this.state.w91 ^ this.state.w66;
        this.state.w66 = this.state.w51 | this.state.w66;
        this.state.w144 = this.state.w121 | this.state.w91;
        this.state.w144 = this.state.w138 ^ this.state.w144;
        this.state.w171 = this.state.w144 ^ this.state.w171;
        this.state.w102 = this.state.w91 ^ this.state.w102;
        this.state.w102 = this.state.w102 & (this.state.w51 ^ -1);
        // w91 = w154 ^ w5 is kept for several later steps, and here w100 joins the copy of w33 &
        // ~w122 saved earlier.
        this.state.w91 = this.state.w154 ^ this.state.w5;
        this.state.w100 = this.state.w91 ^ this.state.w100;
        this.state.w100 = this.state.w100 & (this.state.w121 ^ -1);
        this.state.w100 = this.state.w122 ^ this.state.w100;
        // w135 gains w171 ^ (w123 & ~(w100 ^ w102)); in a lane where w123 is 0 it gains just w171.
        this.state.w102 = this.state.w100 ^ this.state.w102;
        this.state.w102 = this.state.w123 & (this.state.w102 ^ -1);
        this.state.w102 = this.state.w171 ^ this.state.w102;
        this.state.w135 = this.state.w102 ^ this.state.w135;
        // With w135 updated, w26, w10, w34 and w105 shape a new set of terms. w102 = w105 | ((w26
        // & w135) & ~w34) waits until it is combined into w45.
        this.state.w102 = this.state.w26 & this.state.w135;
        this.state.w102 = this.state.w102 & (this.state.w34 ^ -1);
        this.state.w102 = this.state.w105 | this.state.w102;
        // w171 = w10 ^ w135 and w144 = w10 & ~w135 are reused below; w138 = w10 ^ (w26 & w144)
        // feeds w81, w100 and later the w97 joined into w102.
        this.state.w171 = this.state.w10 ^ this.state.w135;
        this.state.w100 = this.state.w26 & this.state.w171;
        this.state.w122 = this.state.w171 ^ this.state.w26;
        this.state.w144 = this.state.w10 & (this.state.w135 ^ -1);
        this.state.w138 = this.state.w26 & this.state.w144;
        this.state.w138 = this.state.w10 ^ this.state.w138;
        this.state.w81 = this.state.w138 | this.state.w34;
        this.state.w81 = this.state.w10 ^ this.state.w81;
        this.state.w81 = this.state.w105 | this.state.w81;
        // w142 = w26 & w144 is read twice under ~w34, into w128 and w52, before being replaced by
        // w34 & w142, so all three start from the same base.
        this.state.w142 = this.state.w26 & this.state.w144;
        this.state.w128 = this.state.w34 & (this.state.w142 ^ -1);
        this.state.w128 = this.state.w10 ^ this.state.w128;
        this.state.w52 = this.state.w34 & (this.state.w142 ^ -1);
        this.state.w52 = this.state.w171 ^ this.state.w52;
        this.state.w142 = this.state.w34 & this.state.w142;
        this.state.w142 = this.state.w26 ^ this.state.w142;
        this.state.w142 = this.state.w142 & (this.state.w105 ^ -1);
        this.state.w142 = this.state.w52 ^ this.state.w142;
        this.state.w52 = this.state.w26 & (this.state.w144 ^ -1);
        this.state.w52 = this.state.w135 ^ this.state.w52;
        // w1 = w135 ^ (w26 & ~w135) equals w135 | w26. It is used once for w148 and once more,
        // masked by ~w34, as the seed of the w39 result.
        this.state.w1 = this.state.w26 & (this.state.w135 ^ -1);
        this.state.w1 = this.state.w135 ^ this.state.w1;
        this.state.w148 = this.state.w1 & (this.state.w34 ^ -1);
        this.state.w148 = this.state.w26 ^ this.state.w148;
        this.state.w148 = this.state.w105 | this.state.w148;
        this.state.w1 = this.state.w1 & (this.state.w34 ^ -1);
        // w37 gains w94 ^ (w135 & ~w175), reading the w94 and w175 built in the w149 block. w175
        // is then reused as w7 ^ w37, and the next steps form the two-input combinations of w7 and
        // w37 used much later with w29.
        this.state.w175 = this.state.w135 & (this.state.w175 ^ -1);
        this.state.w175 = this.state.w94 ^ this.state.w175;
        this.state.w37 = this.state.w175 ^ this.state.w37;
        this.state.w175 = this.state.w7 ^ this.state.w37;
        this.state.w94 = this.state.w7 & this.state.w37;
        // w68 = w37 & ~(w7 & w37) equals w37 & ~w7, the same as w101, and w127 = (w7 | w37) & ~w37
        // equals w7 & ~w37, the same as w172; each copy is later changed separately.
        this.state.w68 = this.state.w37 & (this.state.w94 ^ -1);
        this.state.w101 = this.state.w37 & (this.state.w7 ^ -1);
        this.state.w71 = this.state.w7 | this.state.w37;
        this.state.w127 = this.state.w71 & (this.state.w37 ^ -1);
        this.state.w172 = this.state.w7 & (this.state.w37 ^ -1);
        // w89 gains w114 ^ (w135 & ~w167), using the w167 and w114 from the w149 block.
        this.state.w167 = this.state.w135 & (this.state.w167 ^ -1);
        this.state.w167 = this.state.w114 ^ this.state.w167;
        this.state.w89 = this.state.w167 ^ this.state.w89;
        // w167 is rebuilt as w34 & (w144 ^ (w26 & w135 & w10)), and w114 as w10 | w135.
        this.state.w167 = this.state.w135 & this.state.w10;
        this.state.w167 = this.state.w26 & this.state.w167;
        this.state.w167 = this.state.w144 ^ this.state.w167;
        this.state.w167 = this.state.w34 & this.state.w167;
        this.state.w114 = this.state.w10 | this.state.w135;
        this.state.w166 = this.state.w26 & (this.state.w114 ^ -1);
        this.state.w166 = this.state.w144 ^ this.state.w166;
        this.state.w166 = this.state.w166 & (this.state.w34 ^ -1);
        // w144 is reused as w114 ^ w26 and added to w167, and w81 gains the new w167. w100 is then
        // rebuilt as w138 ^ ((w114 ^ w100) | w34).
        this.state.w144 = this.state.w114 ^ this.state.w26;
        this.state.w167 = this.state.w144 ^ this.state.w167;
        this.state.w81 = this.state.w167 ^ this.state.w81;
        this.state.w100 = this.state.w114 ^ this.state.w100;
        this.state.w100 = this.state.w100 | this.state.w34;
        this.state.w100 = this.state.w138 ^ this.state.w100;
        // w67 gains w136 ^ (w135 & ~w60), reading w60 and w136 from the w149 block before both
        // slots are reused.
        this.state.w60 = this.state.w135 & (this.state.w60 ^ -1);
        this.state.w60 = this.state.w136 ^ this.state.w60;
        this.state.w67 = this.state.w60 ^ this.state.w67;
        this.state.w60 = this.state.w26 & (this.state.w135 ^ -1);
        this.state.w60 = this.state.w34 & (this.state.w60 ^ -1);
        // The w136 chain alternates OR with w34, and-not with w105 and w2, and XOR with w171, w10,
        // w100 and w81, then lands in w134. In a lane where w2 = 0 the w2 step gives 0, so w134
        // gains just w81 there.
        this.state.w136 = this.state.w26 & this.state.w135;
        this.state.w136 = this.state.w171 ^ this.state.w136;
        this.state.w136 = this.state.w136 | this.state.w34;
        this.state.w136 = this.state.w10 ^ this.state.w136;
        this.state.w136 = this.state.w136 & (this.state.w105 ^ -1);
        this.state.w136 = this.state.w100 ^ this.state.w136;
        this.state.w136 = this.state.w2 & (this.state.w136 ^ -1);
        this.state.w136 = this.state.w81 ^ this.state.w136;
        this.state.w134 = this.state.w136 ^ this.state.w134;
        // w15 gains w56 ^ (w135 & ~w97), read before w97 becomes w135 & ~w10.
        this.state.w97 = this.state.w135 & (this.state.w97 ^ -1);
        this.state.w97 = this.state.w56 ^ this.state.w97;
        this.state.w15 = this.state.w97 ^ this.state.w15;
        this.state.w97 = this.state.w135 & (this.state.w10 ^ -1);
        // w56 = w2 & ~(w128 ^ (w105 | (w34 & ~(w135 & ~w97)))); with w97 = w135 & ~w10, the inner
        // w135 & ~w97 equals w135 & w10.
        this.state.w56 = this.state.w135 & (this.state.w97 ^ -1);
        this.state.w56 = this.state.w34 & (this.state.w56 ^ -1);
        this.state.w56 = this.state.w105 | this.state.w56;
        this.state.w56 = this.state.w128 ^ this.state.w56;
        this.state.w56 = this.state.w2 & (this.state.w56 ^ -1);
        // w39 gains w142 ^ (w2 & (w166 ^ (w105 | (w97 ^ w1)))), where w1 is (w135 | w26) & ~w34
        // from above.
        this.state.w1 = this.state.w97 ^ this.state.w1;
        this.state.w1 = this.state.w105 | this.state.w1;
        this.state.w1 = this.state.w166 ^ this.state.w1;
        this.state.w1 = this.state.w2 & this.state.w1;
        this.state.w1 = this.state.w142 ^ this.state.w1;
        this.state.w39 = this.state.w1 ^ this.state.w39;
        // From w39 with w31, w47 and w89 a large set of intermediates is built, with w1, w100 and
        // w167 as scratch. w1 = w39 & w31 is read by w142, w166, w82 and w182 before being
        // replaced with w7 & ~w39.
        this.state.w1 = this.state.w39 & this.state.w31;
        this.state.w142 = this.state.w47 & this.state.w1;
        this.state.w142 = this.state.w39 ^ this.state.w142;
        this.state.w142 = this.state.w89 & (this.state.w142 ^ -1);
        this.state.w166 = this.state.w47 & this.state.w1;
        this.state.w128 = this.state.w47 & (this.state.w39 ^ -1);
        this.state.w128 = this.state.w31 ^ this.state.w128;
        this.state.w128 = this.state.w128 | this.state.w89;
        this.state.w136 = this.state.w39 & this.state.w7;
        this.state.w81 = this.state.w7 & (this.state.w136 ^ -1);
        this.state.w186 = this.state.w39 ^ this.state.w186;
        this.state.w100 = this.state.w47 & (this.state.w39 ^ -1);
        this.state.w171 = this.state.w39 & (this.state.w7 ^ -1);
        // w167 = w31 ^ w39 is combined with w47 both plain and complemented; identical ANDs are
        // stored in several slots (w144, w82, w165 and w181, w168) because each continues
        // differently.
        this.state.w167 = this.state.w31 ^ this.state.w39;
        this.state.w144 = this.state.w47 & (this.state.w167 ^ -1);
        this.state.w144 = this.state.w31 ^ this.state.w144;
        this.state.w144 = this.state.w89 & this.state.w144;
        this.state.w144 = this.state.w39 ^ this.state.w144;
        this.state.w82 = this.state.w47 & (this.state.w167 ^ -1);
        this.state.w82 = this.state.w1 ^ this.state.w82;
        this.state.w82 = this.state.w82 & (this.state.w89 ^ -1);
        this.state.w181 = this.state.w47 & this.state.w167;
        this.state.w168 = this.state.w47 & this.state.w167;
        // w74, seeded with w47 & w31, gains w167 and is cleared where w89 is set; it is completed
        // once w182 is formed.
        this.state.w74 = this.state.w167 ^ this.state.w74;
        this.state.w74 = this.state.w74 & (this.state.w89 ^ -1);
        this.state.w165 = this.state.w47 & (this.state.w167 ^ -1);
        this.state.w176 = this.state.w39 & this.state.w15;
        // w182 = w31 | w39 is first joined with w100 (w47 & ~w39), and then reused as w1 ^ (w47 &
        // ~(w31 | w39)), which also feeds w74.
        this.state.w182 = this.state.w31 | this.state.w39;
        this.state.w100 = this.state.w182 ^ this.state.w100;
        this.state.w111 = this.state.w100 | this.state.w89;
        this.state.w111 = this.state.w168 ^ this.state.w111;
        this.state.w142 = this.state.w100 ^ this.state.w142;
        this.state.w182 = this.state.w47 & (this.state.w182 ^ -1);
        this.state.w182 = this.state.w1 ^ this.state.w182;
        this.state.w74 = this.state.w182 ^ this.state.w74;
        this.state.w182 = this.state.w89 & this.state.w182;
        // w1 and w100 are reused for w7 & ~w39 and w31 & ~w39. Later w100 is widened to w100 |
        // w39, which equals w31 | w39, the same value w182 started from.
        this.state.w1 = this.state.w7 & (this.state.w39 ^ -1);
        this.state.w100 = this.state.w31 & (this.state.w39 ^ -1);
        this.state.w181 = this.state.w100 ^ this.state.w181;
        this.state.w128 = this.state.w181 ^ this.state.w128;
        this.state.w181 = this.state.w100 | this.state.w89;
        this.state.w178 = this.state.w47 & (this.state.w100 ^ -1);
        this.state.w174 = this.state.w100 ^ this.state.w174;
        // w174 here is (w47 & w31) ^ (w31 & ~w39); both w99 and w174 take it cleared where w89 is
        // set, then w99 adds w186 (w39 ^ (w47 & w31)) and w174 adds w31.
        this.state.w99 = this.state.w174 & (this.state.w89 ^ -1);
        this.state.w99 = this.state.w186 ^ this.state.w99;
        this.state.w174 = this.state.w174 & (this.state.w89 ^ -1);
        this.state.w174 = this.state.w31 ^ this.state.w174;
        this.state.w100 = this.state.w100 | this.state.w39;
        this.state.w163 = this.state.w47 & this.state.w100;
        this.state.w163 = this.state.w163 & (this.state.w89 ^ -1);
        this.state.w165 = this.state.w100 ^ this.state.w165;
        this.state.w165 = this.state.w89 & this.state.w165;
        this.state.w165 = this.state.w168 ^ this.state.w165;
        this.state.w168 = this.state.w47 & this.state.w100;
        this.state.w168 = this.state.w100 ^ this.state.w168;
        this.state.w168 = this.state.w168 & (this.state.w89 ^ -1);
        this.state.w168 = this.state.w186 ^ this.state.w168;
        // w186 = w39 | w7, and w100 = w186 & ~w7 equals w39 & ~w7. w155 = w39 & ~w31 then drives
        // the next updates of w166, w178 and w64.
        this.state.w186 = this.state.w39 | this.state.w7;
        this.state.w100 = this.state.w186 & (this.state.w7 ^ -1);
        this.state.w113 = this.state.w15 | this.state.w100;
        this.state.w155 = this.state.w39 & (this.state.w31 ^ -1);
        this.state.w166 = this.state.w155 ^ this.state.w166;
        this.state.w182 = this.state.w166 ^ this.state.w182;
        this.state.w166 = this.state.w166 & (this.state.w89 ^ -1);
        this.state.w166 = this.state.w39 ^ this.state.w166;
        this.state.w178 = this.state.w155 ^ this.state.w178;
        this.state.w181 = this.state.w178 ^ this.state.w181;
        this.state.w178 = this.state.w47 & this.state.w155;
        this.state.w178 = this.state.w167 ^ this.state.w178;
        this.state.w163 = this.state.w178 ^ this.state.w163;
        // w64, seeded with w47 & w31, gains w155 and splits into w178 = w155 ^ (w64 & ~w89) and
        // w64 = w47 ^ (w64 & ~w89); w178 must read w64 before its in-place update.
        this.state.w64 = this.state.w155 ^ this.state.w64;
        this.state.w178 = this.state.w64 & (this.state.w89 ^ -1);
        this.state.w178 = this.state.w155 ^ this.state.w178;
        this.state.w64 = this.state.w64 & (this.state.w89 ^ -1);
        this.state.w64 = this.state.w47 ^ this.state.w64;
        // w155 is reused as w39 ^ w7, and the w26 and w97 terms return to form w56, which then
        // gains w33, and w45.
        this.state.w155 = this.state.w39 ^ this.state.w7;
        this.state.w167 = this.state.w26 & this.state.w97;
        this.state.w60 = this.state.w167 ^ this.state.w60;
        this.state.w60 = this.state.w60 & (this.state.w105 ^ -1);
        this.state.w167 = this.state.w34 & (this.state.w97 ^ -1);
        this.state.w167 = this.state.w122 ^ this.state.w167;
        this.state.w60 = this.state.w167 ^ this.state.w60;
        this.state.w56 = this.state.w60 ^ this.state.w56;
        this.state.w56 = this.state.w56 ^ this.state.w33;
        // w97 is rebuilt as w114 ^ (w26 & ~w97), with w114 = w10 | w135, then split by w34: the
        // and-not goes into w114 and the AND stays in w97.
        this.state.w97 = this.state.w26 & (this.state.w97 ^ -1);
        this.state.w97 = this.state.w114 ^ this.state.w97;
        this.state.w114 = this.state.w34 & (this.state.w97 ^ -1);
        this.state.w114 = this.state.w52 ^ this.state.w114;
        this.state.w148 = this.state.w114 ^ this.state.w148;
        this.state.w148 = this.state.w2 & (this.state.w148 ^ -1);
        this.state.w97 = this.state.w34 & this.state.w97;
        this.state.w97 = this.state.w138 ^ this.state.w97;
        this.state.w102 = this.state.w97 ^ this.state.w102;
        this.state.w148 = this.state.w102 ^ this.state.w148;
        // w45 gains w148 ^ w102, where w148 = w2 & ~(w148 ^ w114) and w102 = w102 ^ w138 ^ (w34 &
        // w97). Both w148 and w102 are then refilled with w7 & w45, and w127 keeps the w45 lanes
        // where w127 is clear.
        this.state.w45 = this.state.w148 ^ this.state.w45;
        this.state.w148 = this.state.w7 & this.state.w45;
        this.state.w102 = this.state.w7 & this.state.w45;
        this.state.w127 = this.state.w45 & (this.state.w127 ^ -1);
        // w91 is folded into w19 and on into w184, and into w183, w44 and on into w49. w20 then
        // gains w49 ^ (w123 & ~(w72 ^ ((w154 ^ (w33 & ~w91)) & ~w51))).
        this.state.w19 = this.state.w91 ^ this.state.w19;
        this.state.w184 = this.state.w19 ^ this.state.w184;
        this.state.w183 = this.state.w91 ^ this.state.w183;
        this.state.w44 = this.state.w183 ^ this.state.w44;
        this.state.w49 = this.state.w44 ^ this.state.w49;
        this.state.w44 = this.state.w33 & (this.state.w91 ^ -1);
        this.state.w44 = this.state.w154 ^ this.state.w44;
        this.state.w44 = this.state.w44 & (this.state.w51 ^ -1);
        this.state.w44 = this.state.w72 ^ this.state.w44;
        this.state.w44 = this.state.w123 & (this.state.w44 ^ -1);
        this.state.w44 = this.state.w49 ^ this.state.w44;
        this.state.w20 = this.state.w44 ^ this.state.w20;
        // With w20 updated, w44 = (w4 | w20) & ~w4 equals w20 & ~w4. It is ORed with w36 four
        // times into w49, w72, w154 and w183 because each copy goes on differently.
        this.state.w44 = this.state.w4 | this.state.w20;
        this.state.w44 = this.state.w44 & (this.state.w4 ^ -1);
        this.state.w49 = this.state.w36 | this.state.w44;
        this.state.w49 = this.state.w4 ^ this.state.w49;
        this.state.w72 = this.state.w36 | this.state.w44;
        this.state.w154 = this.state.w36 | this.state.w44;
        this.state.w183 = this.state.w36 | this.state.w44;
        this.state.w19 = this.state.w4 & (this.state.w20 ^ -1);
        this.state.w19 = this.state.w19 & (this.state.w36 ^ -1);
        this.state.w19 = this.state.w44 ^ this.state.w19;
        this.state.w19 = this.state.w140 & (this.state.w19 ^ -1);
        // w44 becomes w20 & w4, and w97 = w4 & ~w44, which equals w4 & ~w20. w138 = w44 ^ (w36 |
        // w97) is held for the w97 step further down.
        this.state.w44 = this.state.w20 & this.state.w4;
        this.state.w97 = this.state.w4 & (this.state.w44 ^ -1);
        this.state.w138 = this.state.w36 | this.state.w97;
        this.state.w138 = this.state.w44 ^ this.state.w138;
        this.state.w44 = this.state.w20 & (this.state.w4 ^ -1);
        this.state.w72 = this.state.w44 ^ this.state.w72;
        this.state.w72 = this.state.w140 & (this.state.w72 ^ -1);
        this.state.w114 = this.state.w44 & (this.state.w36 ^ -1);
        this.state.w114 = this.state.w140 & (this.state.w114 ^ -1);
        this.state.w44 = this.state.w44 & (this.state.w36 ^ -1);
        this.state.w44 = this.state.w97 ^ this.state.w44;
        this.state.w72 = this.state.w44 ^ this.state.w72;
        this.state.w114 = this.state.w44 ^ this.state.w114;
        this.state.w44 = this.state.w140 & this.state.w20;
        // w97 is reused as w20 ^ w4; the w154 copy from above takes it, and w44 becomes (w140 &
        // w20) ^ w154.
        this.state.w97 = this.state.w20 ^ this.state.w4;
        this.state.w154 = this.state.w97 ^ this.state.w154;
        this.state.w44 = this.state.w154 ^ this.state.w44;
        // w154 = w12 & (w49 ^ (w140 & w97)), then w19 joins. w124 splits the result: w19 = w124 &
        // ~w154 and w154 = w154 & ~w124, and both are read below.
        this.state.w154 = this.state.w140 & this.state.w97;
        this.state.w154 = this.state.w49 ^ this.state.w154;
        this.state.w154 = this.state.w154 & this.state.w12;
        this.state.w49 = this.state.w36 | this.state.w97;
        this.state.w49 = this.state.w20 ^ this.state.w49;
        this.state.w19 = this.state.w49 ^ this.state.w19;
        this.state.w154 = this.state.w19 ^ this.state.w154;
        this.state.w19 = this.state.w124 & (this.state.w154 ^ -1);
        this.state.w154 = this.state.w154 & (this.state.w124 ^ -1);
        this.state.w49 = this.state.w36 | this.state.w97;
        this.state.w49 = this.state.w4 ^ this.state.w49;
        this.state.w52 = this.state.w140 & (this.state.w49 ^ -1);
        this.state.w52 = this.state.w183 ^ this.state.w52;
        this.state.w52 = this.state.w12 & this.state.w52;
        this.state.w52 = this.state.w72 ^ this.state.w52;
        // w63 gains w52 ^ (w124 & ~w154), while w53 further on gains w52 ^ (w154 & ~w124); the two
        // share w52 and differ only in which side of w124 each keeps.
        this.state.w19 = this.state.w52 ^ this.state.w19;
        this.state.w63 = this.state.w19 ^ this.state.w63;
        // w63 now selects between the pairs prepared from w39, w31, w47 and w89. Each of eight
        // fields is ANDed with w63, either plain or complemented, and XORed with a partner, so in
        // a lane where w63 = 0 each result is just its partner; for example w178 becomes w166.
        this.state.w178 = this.state.w63 & this.state.w178;
        this.state.w178 = this.state.w166 ^ this.state.w178;
        this.state.w142 = this.state.w63 & this.state.w142;
        this.state.w142 = this.state.w181 ^ this.state.w142;
        this.state.w99 = this.state.w63 & (this.state.w99 ^ -1);
        this.state.w99 = this.state.w168 ^ this.state.w99;
        this.state.w174 = this.state.w63 & (this.state.w174 ^ -1);
        this.state.w174 = this.state.w163 ^ this.state.w174;
        this.state.w82 = this.state.w63 & (this.state.w82 ^ -1);
        this.state.w82 = this.state.w74 ^ this.state.w82;
        this.state.w111 = this.state.w63 & this.state.w111;
        this.state.w111 = this.state.w165 ^ this.state.w111;
        this.state.w182 = this.state.w63 & (this.state.w182 ^ -1);
        this.state.w182 = this.state.w128 ^ this.state.w182;
        this.state.w64 = this.state.w63 & this.state.w64;
        this.state.w64 = this.state.w144 ^ this.state.w64;
        this.state.w154 = this.state.w52 ^ this.state.w154;
        this.state.w53 = this.state.w154 ^ this.state.w53;
        // w49 is rebuilt from w4 ^ (w36 | w97) as w44 ^ (w12 & ~(w4 ^ (w140 & ~w49))), and w97
        // likewise becomes w114 ^ (w12 & (w138 ^ (w140 & w97))).
        this.state.w49 = this.state.w140 & (this.state.w49 ^ -1);
        this.state.w49 = this.state.w4 ^ this.state.w49;
        this.state.w49 = this.state.w12 & (this.state.w49 ^ -1);
        this.state.w49 = this.state.w44 ^ this.state.w49;
        this.state.w97 = this.state.w140 & this.state.w97;
        this.state.w97 = this.state.w138 ^ this.state.w97;
        this.state.w97 = this.state.w12 & this.state.w97;
        this.state.w97 = this.state.w114 ^ this.state.w97;
        // w11 gains w49 ^ (w124 & ~w97); the opposite split, w49 ^ (w97 & ~w124), joined with
        // w123, becomes the new w97.
        this.state.w114 = this.state.w124 & (this.state.w97 ^ -1);
        this.state.w114 = this.state.w49 ^ this.state.w114;
        this.state.w11 = this.state.w114 ^ this.state.w11;
        // w114 = w41 ^ (w11 & ~w41) equals w11 | w41, and w44 = w41 ^ (w11 & w41) equals w41 &
        // ~w11. w44 is then gated by ~w134, into w154 with w11 & w41 and in place.
        this.state.w114 = this.state.w11 & (this.state.w41 ^ -1);
        this.state.w114 = this.state.w41 ^ this.state.w114;
        this.state.w138 = this.state.w11 & this.state.w41;
        this.state.w44 = this.state.w11 & this.state.w41;
        this.state.w44 = this.state.w41 ^ this.state.w44;
        this.state.w154 = this.state.w44 & (this.state.w134 ^ -1);
        this.state.w154 = this.state.w138 ^ this.state.w154;
        this.state.w44 = this.state.w44 & (this.state.w134 ^ -1);
        this.state.w138 = this.state.w11 & (this.state.w41 ^ -1);
        this.state.w97 = this.state.w97 & (this.state.w124 ^ -1);
        this.state.w97 = this.state.w49 ^ this.state.w97;
        this.state.w97 = this.state.w97 ^ this.state.w123;
        // From w97 and w83: w49 = w97 & ~w83, w52 = w49 | w83 (equal to w97 | w83, as is w144),
        // w74 is their XOR, w163 their AND and w168 = w83 & ~w97. w128 and w165 both start as w67
        // | w144.
        this.state.w49 = this.state.w97 & (this.state.w83 ^ -1);
        this.state.w52 = this.state.w49 | this.state.w83;
        this.state.w144 = this.state.w97 | this.state.w83;
        this.state.w128 = this.state.w67 | this.state.w144;
        this.state.w165 = this.state.w67 | this.state.w144;
        this.state.w74 = this.state.w97 ^ this.state.w83;
        this.state.w163 = this.state.w83 & this.state.w97;
        this.state.w168 = this.state.w83 & (this.state.w97 ^ -1);
        this.state.w165 = this.state.w168 ^ this.state.w165;
        // w181 = w83 & ~w168, which equals w83 & w97.
        this.state.w181 = this.state.w83 & (this.state.w168 ^ -1);
        // w132 gains w185 ^ (w123 & (w184 ^ ((w166 ^ w125) & ~w51))), where w166 = w158 ^ (w33 &
        // w91). w125 is then reused as w0 ^ w132.
        this.state.w166 = this.state.w33 & this.state.w91;
        this.state.w166 = this.state.w158 ^ this.state.w166;
        this.state.w125 = this.state.w166 ^ this.state.w125;
        this.state.w125 = this.state.w125 & (this.state.w51 ^ -1);
        this.state.w125 = this.state.w184 ^ this.state.w125;
        this.state.w125 = this.state.w123 & this.state.w125;
        this.state.w125 = this.state.w185 ^ this.state.w125;
        this.state.w132 = this.state.w125 ^ this.state.w132;
        this.state.w125 = this.state.w0 ^ this.state.w132;
        // w132 now selects terms from w48, w141, w104, w187, w156, w3, w14 and w18, most then ORed
        // with w30. w185 = w36 | w132 stays in place until the w23 step at the end.
        this.state.w185 = this.state.w36 | this.state.w132;
        this.state.w184 = this.state.w132 & (this.state.w48 ^ -1);
        this.state.w184 = this.state.w141 ^ this.state.w184;
        this.state.w184 = this.state.w30 | this.state.w184;
        this.state.w166 = this.state.w104 & (this.state.w132 ^ -1);
        this.state.w166 = this.state.w187 ^ this.state.w166;
        this.state.w166 = this.state.w30 | this.state.w166;
        this.state.w156 = this.state.w132 & (this.state.w156 ^ -1);
        this.state.w156 = this.state.w3 ^ this.state.w156;
        this.state.w184 = this.state.w156 ^ this.state.w184;
        this.state.w156 = this.state.w132 & this.state.w14;
        this.state.w156 = this.state.w18 ^ this.state.w156;
        this.state.w156 = this.state.w30 | this.state.w156;
        this.state.w156 = this.state.w125 ^ this.state.w156;
        this.state.w141 = this.state.w132 & (this.state.w141 ^ -1);
        this.state.w141 = this.state.w48 ^ this.state.w141;
        this.state.w141 = this.state.w30 | this.state.w141;
        this.state.w48 = this.state.w132 & this.state.w104;
        this.state.w48 = this.state.w104 ^ this.state.w48;
        // w48 here equals w104 & ~w132, and (w48 & ~w30) ^ w48 equals w48 & w30, which is then
        // ORed with w38.
        this.state.w125 = this.state.w48 & (this.state.w30 ^ -1);
        this.state.w125 = this.state.w48 ^ this.state.w125;
        this.state.w125 = this.state.w125 | this.state.w38;
        // w48 is reused as w132 & ~w93 and combined with w108 and w36 into w18, w3 and w158.
        this.state.w48 = this.state.w132 & (this.state.w93 ^ -1);
        this.state.w18 = this.state.w108 & this.state.w48;
        this.state.w3 = this.state.w48 ^ this.state.w108;
        this.state.w3 = this.state.w3 & this.state.w36;
        this.state.w3 = this.state.w3 & (this.state.w187 ^ -1);
        this.state.w158 = this.state.w48 & this.state.w36;
        // w17 gains w137 ^ (w132 & ~w162), and w112 then gains w125 ^ w17, with w125 holding the
        // w38 term just built.
        this.state.w162 = this.state.w132 & (this.state.w162 ^ -1);
        this.state.w162 = this.state.w137 ^ this.state.w162;
        this.state.w17 = this.state.w162 ^ this.state.w17;
        this.state.w125 = this.state.w17 ^ this.state.w125;
        this.state.w112 = this.state.w125 ^ this.state.w112;
        // w125 is reused as w41 ^ w112; from it, w11 and w134, scratch terms are built in w17,
        // w162 and w137.
        this.state.w125 = this.state.w41 ^ this.state.w112;
        this.state.w17 = this.state.w125 ^ this.state.w11;
        this.state.w17 = this.state.w17 | this.state.w134;
        this.state.w162 = this.state.w11 & (this.state.w125 ^ -1);
        this.state.w137 = this.state.w11 & (this.state.w125 ^ -1);
        this.state.w137 = this.state.w125 ^ this.state.w137;
        this.state.w137 = this.state.w137 | this.state.w134;
        // w19 = w112 & ~w41, so w112 & ~w19 equals w112 & w41; w72 is therefore (w19 ^ (w11 &
        // ~(w112 & w41))) | w134.
        this.state.w19 = this.state.w112 & (this.state.w41 ^ -1);
        this.state.w138 = this.state.w19 ^ this.state.w138;
        this.state.w138 = this.state.w134 & this.state.w138;
        this.state.w138 = this.state.w114 ^ this.state.w138;
        this.state.w72 = this.state.w112 & (this.state.w19 ^ -1);
        this.state.w72 = this.state.w11 & (this.state.w72 ^ -1);
        this.state.w72 = this.state.w19 ^ this.state.w72;
        this.state.w72 = this.state.w72 | this.state.w134;
        this.state.w183 = this.state.w11 & this.state.w19;
        this.state.w183 = this.state.w183 & (this.state.w134 ^ -1);
        this.state.w60 = this.state.w19 & (this.state.w134 ^ -1);
        this.state.w60 = this.state.w11 ^ this.state.w60;
        // w167 = w19 ^ w11 is read by w122 and w179 before it is rebuilt from w11 & w162.
        this.state.w167 = this.state.w19 ^ this.state.w11;
        this.state.w122 = this.state.w167 | this.state.w134;
        this.state.w122 = this.state.w114 ^ this.state.w122;
        // w114 is replaced by w125 ^ (w11 & ~w19) and split: w125 takes its OR with w134 and w114
        // its XOR with w134.
        this.state.w114 = this.state.w11 & (this.state.w19 ^ -1);
        this.state.w114 = this.state.w125 ^ this.state.w114;
        this.state.w125 = this.state.w114 | this.state.w134;
        this.state.w114 = this.state.w114 ^ this.state.w134;
        // w8 = w41 & ~w112, and w162 = w112 | w8 equals w112 | w41. w85, w167 and w160 each start
        // from w11 & w162, and w179 from w134 & w162.
        this.state.w8 = this.state.w41 & (this.state.w112 ^ -1);
        this.state.w162 = this.state.w8 ^ this.state.w162;
        this.state.w44 = this.state.w162 ^ this.state.w44;
        this.state.w162 = this.state.w112 | this.state.w8;
        this.state.w85 = this.state.w11 & this.state.w162;
        this.state.w85 = this.state.w8 ^ this.state.w85;
        this.state.w179 = this.state.w134 & this.state.w162;
        this.state.w179 = this.state.w167 ^ this.state.w179;
        this.state.w167 = this.state.w11 & this.state.w162;
        this.state.w167 = this.state.w19 ^ this.state.w167;
        this.state.w167 = this.state.w167 ^ this.state.w134;
        this.state.w160 = this.state.w11 & this.state.w162;
        this.state.w160 = this.state.w112 ^ this.state.w160;
        this.state.w160 = this.state.w160 | this.state.w134;
        this.state.w8 = this.state.w11 & this.state.w8;
        this.state.w8 = this.state.w19 ^ this.state.w8;
        this.state.w160 = this.state.w8 ^ this.state.w160;
        // w11 & w112 is computed twice because the first copy is consumed into w72 at once.
        this.state.w8 = this.state.w11 & this.state.w112;
        this.state.w72 = this.state.w8 ^ this.state.w72;
        this.state.w8 = this.state.w11 & this.state.w112;
        this.state.w19 = this.state.w41 & this.state.w112;
        this.state.w8 = this.state.w19 ^ this.state.w8;
        this.state.w137 = this.state.w8 ^ this.state.w137;
        this.state.w19 = this.state.w19 ^ this.state.w11;
        this.state.w125 = this.state.w19 ^ this.state.w125;
        // w19 = w85 ^ ((w162 ^ (w11 & ~(w112 | w41))) & ~w134); since w162 equals w112 | w41 here,
        // the inner XOR equals w112 | w41 | w11.
        this.state.w19 = this.state.w112 | this.state.w41;
        this.state.w19 = this.state.w11 & (this.state.w19 ^ -1);
        this.state.w19 = this.state.w162 ^ this.state.w19;
        this.state.w19 = this.state.w19 & (this.state.w134 ^ -1);
        this.state.w19 = this.state.w85 ^ this.state.w19;
        // w96 is seeded from w98 and w132 and gated by ~w30; w98 is then reused as w93 ^ w132.
        this.state.w96 = this.state.w132 & (this.state.w96 ^ -1);
        this.state.w96 = this.state.w98 ^ this.state.w96;
        this.state.w96 = this.state.w96 & (this.state.w30 ^ -1);
        this.state.w98 = this.state.w93 ^ this.state.w132;
        this.state.w158 = this.state.w98 ^ this.state.w158;
        this.state.w158 = this.state.w187 | this.state.w158;
        // w162 = w93 & w132; the and-nots of w108 against it below feed w8, w153 and w133,
        // building the w117 result.
        this.state.w85 = this.state.w108 & this.state.w132;
        this.state.w162 = this.state.w93 & this.state.w132;
        this.state.w85 = this.state.w162 ^ this.state.w85;
        this.state.w85 = this.state.w36 | this.state.w85;
        this.state.w8 = this.state.w108 & (this.state.w162 ^ -1);
        this.state.w8 = this.state.w162 ^ this.state.w8;
        this.state.w8 = this.state.w8 & (this.state.w187 ^ -1);
        this.state.w153 = this.state.w108 & (this.state.w162 ^ -1);
        this.state.w153 = this.state.w48 ^ this.state.w153;
        this.state.w153 = this.state.w153 & (this.state.w36 ^ -1);
        this.state.w133 = this.state.w108 & (this.state.w162 ^ -1);
        this.state.w133 = this.state.w132 ^ this.state.w133;
        this.state.w153 = this.state.w133 ^ this.state.w153;
        this.state.w3 = this.state.w153 ^ this.state.w3;
        this.state.w3 = this.state.w140 | this.state.w3;
        this.state.w153 = this.state.w108 & this.state.w162;
        this.state.w153 = this.state.w48 ^ this.state.w153;
        this.state.w153 = this.state.w153 & (this.state.w36 ^ -1);
        this.state.w133 = this.state.w132 & (this.state.w162 ^ -1);
        this.state.w133 = this.state.w108 & (this.state.w133 ^ -1);
        this.state.w150 = this.state.w108 & this.state.w162;
        this.state.w150 = this.state.w36 | this.state.w150;
        this.state.w150 = this.state.w98 ^ this.state.w150;
        this.state.w8 = this.state.w150 ^ this.state.w8;
        this.state.w3 = this.state.w8 ^ this.state.w3;
        // w117 gains the XOR of w8 and w3. The w97 and w83 terms are then selected by w117 and
        // mostly gated by w67 to make w14, w105, w44 and w122.
        this.state.w117 = this.state.w3 ^ this.state.w117;
        // w52, holding w97 | w83, is narrowed by w117 and shifted by w168; in a lane where w67 = 1
        // the final OR gives 1.
        this.state.w52 = this.state.w117 & this.state.w52;
        this.state.w52 = this.state.w168 ^ this.state.w52;
        this.state.w52 = this.state.w67 | this.state.w52;
        this.state.w3 = this.state.w117 & (this.state.w168 ^ -1);
        this.state.w3 = this.state.w168 ^ this.state.w3;
        this.state.w8 = this.state.w67 | this.state.w3;
        this.state.w150 = this.state.w117 & (this.state.w168 ^ -1);
        this.state.w98 = this.state.w117 & this.state.w168;
        this.state.w98 = this.state.w83 ^ this.state.w98;
        this.state.w72 = this.state.w117 & this.state.w72;
        this.state.w72 = this.state.w125 ^ this.state.w72;
        this.state.w125 = this.state.w117 & this.state.w97;
        this.state.w125 = this.state.w74 ^ this.state.w125;
        this.state.w146 = this.state.w67 | this.state.w125;
        this.state.w126 = this.state.w67 | this.state.w125;
        this.state.w65 = this.state.w117 & this.state.w74;
        this.state.w128 = this.state.w65 ^ this.state.w128;
        this.state.w65 = this.state.w117 & this.state.w49;
        this.state.w143 = this.state.w117 & this.state.w97;
        this.state.w143 = this.state.w143 & (this.state.w67 ^ -1);
        this.state.w143 = this.state.w98 ^ this.state.w143;
        this.state.w17 = this.state.w117 & (this.state.w17 ^ -1);
        this.state.w17 = this.state.w60 ^ this.state.w17;
        this.state.w17 = this.state.w161 & this.state.w17;
        this.state.w49 = this.state.w49 ^ this.state.w117;
        this.state.w49 = this.state.w67 | this.state.w49;
        this.state.w49 = this.state.w3 ^ this.state.w49;
        this.state.w3 = this.state.w117 & this.state.w168;
        this.state.w3 = this.state.w168 ^ this.state.w3;
        this.state.w3 = this.state.w3 & (this.state.w67 ^ -1);
        this.state.w60 = this.state.w67 & (this.state.w117 ^ -1);
        this.state.w168 = this.state.w117 & this.state.w168;
        this.state.w168 = this.state.w97 ^ this.state.w168;
        this.state.w168 = this.state.w67 | this.state.w168;
        this.state.w98 = this.state.w117 & (this.state.w97 ^ -1);
        this.state.w98 = this.state.w83 ^ this.state.w98;
        this.state.w90 = this.state.w98 & this.state.w67;
        this.state.w90 = this.state.w125 ^ this.state.w90;
        this.state.w126 = this.state.w98 ^ this.state.w126;
        this.state.w163 = this.state.w117 & this.state.w163;
        this.state.w163 = this.state.w144 ^ this.state.w163;
        this.state.w146 = this.state.w163 ^ this.state.w146;
        this.state.w163 = this.state.w117 & (this.state.w83 ^ -1);
        this.state.w163 = this.state.w97 ^ this.state.w163;
        this.state.w168 = this.state.w163 ^ this.state.w168;
        this.state.w160 = this.state.w117 & (this.state.w160 ^ -1);
        this.state.w160 = this.state.w19 ^ this.state.w160;
        this.state.w163 = this.state.w117 & (this.state.w97 ^ -1);
        this.state.w163 = this.state.w144 ^ this.state.w163;
        this.state.w183 = this.state.w117 & (this.state.w183 ^ -1);
        this.state.w183 = this.state.w114 ^ this.state.w183;
        // w14 gains w17 ^ w183, where w17 = w161 & (w60 ^ (w117 & ~w17)) uses the w60 and w17 from
        // the w11 block.
        this.state.w17 = this.state.w183 ^ this.state.w17;
        this.state.w14 = this.state.w17 ^ this.state.w14;
        this.state.w17 = this.state.w117 & (this.state.w74 ^ -1);
        this.state.w17 = this.state.w181 ^ this.state.w17;
        this.state.w17 = this.state.w67 | this.state.w17;
        this.state.w17 = this.state.w163 ^ this.state.w17;
        this.state.w163 = this.state.w117 & this.state.w97;
        this.state.w163 = this.state.w97 ^ this.state.w163;
        this.state.w8 = this.state.w163 ^ this.state.w8;
        this.state.w167 = this.state.w167 | this.state.w117;
        this.state.w167 = this.state.w19 ^ this.state.w167;
        this.state.w137 = this.state.w117 & (this.state.w137 ^ -1);
        this.state.w137 = this.state.w138 ^ this.state.w137;
        this.state.w137 = this.state.w137 & this.state.w161;
        this.state.w137 = this.state.w72 ^ this.state.w137;
        // w105 gains w72 ^ (w161 & (w138 ^ (w117 & ~w137))).
        this.state.w105 = this.state.w137 ^ this.state.w105;
        this.state.w44 = this.state.w117 & this.state.w44;
        this.state.w44 = this.state.w154 ^ this.state.w44;
        this.state.w44 = this.state.w161 & (this.state.w44 ^ -1);
        this.state.w44 = this.state.w160 ^ this.state.w44;
        // w44 is XORed with w76, and w160 holds its complement, so in any lane the two are
        // opposite: where w44 is 1, w160 is 0. w122 with w36 into w167 follows the same pattern.
        this.state.w44 = this.state.w44 ^ this.state.w76;
        this.state.w160 = this.state.w44 ^ -1;
        this.state.w122 = this.state.w117 & (this.state.w122 ^ -1);
        this.state.w122 = this.state.w179 ^ this.state.w122;
        this.state.w122 = this.state.w161 & (this.state.w122 ^ -1);
        this.state.w122 = this.state.w167 ^ this.state.w122;
        this.state.w122 = this.state.w122 ^ this.state.w36;
        this.state.w167 = this.state.w122 ^ -1;
        this.state.w74 = this.state.w74 ^ this.state.w117;
        this.state.w52 = this.state.w74 ^ this.state.w52;
        // w51 gains the XOR of three parts: w38 | (w141 ^ w187 ^ (w132 & w147)), the w166 from the
        // w132 block, and w27 ^ (w132 & ~w0). The and-not w51 & ~w56 is then stored in both w141
        // and w166.
        this.state.w147 = this.state.w132 & this.state.w147;
        this.state.w147 = this.state.w187 ^ this.state.w147;
        this.state.w141 = this.state.w147 ^ this.state.w141;
        this.state.w141 = this.state.w38 | this.state.w141;
        this.state.w147 = this.state.w108 & this.state.w132;
        this.state.w147 = this.state.w132 ^ this.state.w147;
        this.state.w147 = this.state.w147 & (this.state.w36 ^ -1);
        this.state.w147 = this.state.w93 ^ this.state.w147;
        this.state.w147 = this.state.w187 | this.state.w147;
        this.state.w74 = this.state.w108 & (this.state.w132 ^ -1);
        this.state.w74 = this.state.w74 & (this.state.w36 ^ -1);
        this.state.w0 = this.state.w132 & (this.state.w0 ^ -1);
        this.state.w0 = this.state.w27 ^ this.state.w0;
        this.state.w166 = this.state.w0 ^ this.state.w166;
        this.state.w141 = this.state.w166 ^ this.state.w141;
        this.state.w51 = this.state.w141 ^ this.state.w51;
        this.state.w141 = this.state.w51 & (this.state.w56 ^ -1);
        this.state.w166 = this.state.w51 & (this.state.w56 ^ -1);
        this.state.w73 = this.state.w132 & (this.state.w73 ^ -1);
        this.state.w73 = this.state.w104 ^ this.state.w73;
        this.state.w73 = this.state.w73 & (this.state.w30 ^ -1);
        // w55 gains w184 ^ ((w96 ^ w57 ^ (w132 & ~w130)) & ~w38), while w73 is kept for the w29
        // step.
        this.state.w130 = this.state.w132 & (this.state.w130 ^ -1);
        this.state.w130 = this.state.w57 ^ this.state.w130;
        this.state.w96 = this.state.w130 ^ this.state.w96;
        this.state.w96 = this.state.w96 & (this.state.w38 ^ -1);
        this.state.w96 = this.state.w184 ^ this.state.w96;
        this.state.w55 = this.state.w96 ^ this.state.w55;
        // w55 selects among the pairs left by the w63 step: w124 gains w182 ^ (w55 & ~w174) and
        // w174 takes its complement; w64 becomes w187 ^ w82 ^ (w55 & w64) and w82 its complement;
        // w86 gains w111 ^ (w55 & ~w178) and w178 its complement; w10 gains w142 ^ (w55 & w99).
        this.state.w174 = this.state.w55 & (this.state.w174 ^ -1);
        this.state.w174 = this.state.w182 ^ this.state.w174;
        this.state.w124 = this.state.w174 ^ this.state.w124;
        this.state.w174 = this.state.w124 ^ -1;
        this.state.w64 = this.state.w55 & this.state.w64;
        this.state.w64 = this.state.w82 ^ this.state.w64;
        this.state.w64 = this.state.w64 ^ this.state.w187;
        this.state.w82 = this.state.w64 ^ -1;
        this.state.w178 = this.state.w55 & (this.state.w178 ^ -1);
        this.state.w178 = this.state.w111 ^ this.state.w178;
        this.state.w86 = this.state.w178 ^ this.state.w86;
        this.state.w178 = this.state.w86 ^ -1;
        this.state.w99 = this.state.w55 & this.state.w99;
        this.state.w99 = this.state.w142 ^ this.state.w99;
        this.state.w10 = this.state.w99 ^ this.state.w10;
        // w85 gains w132 ^ w108; w99 is then reused as w93 | w132, and w142 and w162 are rebuilt
        // from it.
        this.state.w99 = this.state.w132 ^ this.state.w108;
        this.state.w85 = this.state.w99 ^ this.state.w85;
        this.state.w99 = this.state.w93 | this.state.w132;
        this.state.w142 = this.state.w108 & (this.state.w99 ^ -1);
        this.state.w142 = this.state.w162 ^ this.state.w142;
        this.state.w162 = this.state.w108 & this.state.w99;
        this.state.w162 = this.state.w99 ^ this.state.w162;
        this.state.w162 = this.state.w36 | this.state.w162;
        this.state.w162 = this.state.w142 ^ this.state.w162;
        // w18 = w162 ^ ((w99 ^ w18) & ~w187), where w18 still holds w108 & w48 from the w132
        // block.
        this.state.w18 = this.state.w99 ^ this.state.w18;
        this.state.w18 = this.state.w18 & (this.state.w187 ^ -1);
        this.state.w18 = this.state.w162 ^ this.state.w18;
        this.state.w162 = this.state.w108 & (this.state.w99 ^ -1);
        this.state.w162 = this.state.w93 ^ this.state.w162;
        this.state.w162 = this.state.w162 & (this.state.w36 ^ -1);
        // w158 gains w180 ^ (~w36 & (w93 ^ (w108 & ~w99))), with w180 still the w93 ^ w108 set
        // earlier.
        this.state.w162 = this.state.w180 ^ this.state.w162;
        this.state.w158 = this.state.w162 ^ this.state.w158;
        this.state.w162 = this.state.w108 & (this.state.w99 ^ -1);
        this.state.w162 = this.state.w48 ^ this.state.w162;
        this.state.w162 = this.state.w162 & this.state.w36;
        this.state.w162 = this.state.w93 ^ this.state.w162;
        // w5 gains w18 ^ (w140 | (w147 ^ w162)).
        this.state.w147 = this.state.w162 ^ this.state.w147;
        this.state.w147 = this.state.w147 | this.state.w140;
        this.state.w147 = this.state.w18 ^ this.state.w147;
        this.state.w5 = this.state.w147 ^ this.state.w5;
        // From the new w5 with w84, w21, w51 and w56, many two-input terms are built in freed
        // slots, most read in the w29 step. w18 = w5 & ~w56 is the base of several.
        this.state.w147 = this.state.w5 & (this.state.w84 ^ -1);
        this.state.w18 = this.state.w5 & (this.state.w56 ^ -1);
        // w162 = w51 & ~(w5 & ~w18); since w18 = w5 & ~w56, the inner w5 & ~w18 equals w5 & w56.
        this.state.w162 = this.state.w5 & (this.state.w18 ^ -1);
        this.state.w162 = this.state.w51 & (this.state.w162 ^ -1);
        this.state.w166 = this.state.w18 ^ this.state.w166;
        this.state.w48 = this.state.w18 ^ this.state.w51;
        this.state.w180 = this.state.w51 & this.state.w18;
        this.state.w142 = this.state.w51 & this.state.w18;
        this.state.w111 = this.state.w5 & (this.state.w84 ^ -1);
        this.state.w111 = this.state.w21 ^ this.state.w111;
        this.state.w182 = this.state.w5 & (this.state.w21 ^ -1);
        this.state.w96 = this.state.w5 ^ this.state.w21;
        this.state.w184 = this.state.w84 | this.state.w96;
        this.state.w130 = this.state.w96 & (this.state.w84 ^ -1);
        this.state.w57 = this.state.w84 | this.state.w96;
        this.state.w104 = this.state.w96 & (this.state.w84 ^ -1);
        this.state.w0 = this.state.w51 & this.state.w5;
        this.state.w179 = this.state.w51 & (this.state.w5 ^ -1);
        this.state.w154 = this.state.w84 | this.state.w5;
        this.state.w154 = this.state.w96 ^ this.state.w154;
        // w96 = w21 | w5 is read by w137 before it is narrowed to w5 & ~w21, so w137 becomes (w5 &
        // ~w21) ^ (w84 | w21 | w5).
        this.state.w96 = this.state.w21 | this.state.w5;
        this.state.w137 = this.state.w84 | this.state.w96;
        this.state.w96 = this.state.w96 & (this.state.w21 ^ -1);
        this.state.w72 = this.state.w84 | this.state.w96;
        this.state.w137 = this.state.w96 ^ this.state.w137;
        this.state.w96 = this.state.w51 & this.state.w5;
        this.state.w138 = this.state.w51 & (this.state.w5 ^ -1);
        // w19 = w56 | w5 drives w163, w181 and w183, and w141 becomes w97 & ~(w19 ^ (w51 & ~w56)).
        this.state.w19 = this.state.w56 | this.state.w5;
        this.state.w163 = this.state.w19 ^ this.state.w51;
        this.state.w181 = this.state.w51 & (this.state.w19 ^ -1);
        this.state.w181 = this.state.w56 ^ this.state.w181;
        this.state.w183 = this.state.w51 & (this.state.w19 ^ -1);
        this.state.w141 = this.state.w19 ^ this.state.w141;
        this.state.w141 = this.state.w97 & (this.state.w141 ^ -1);
        this.state.w19 = this.state.w51 & (this.state.w5 ^ -1);
        this.state.w19 = this.state.w18 ^ this.state.w19;
        // w114 = w5 & w21, so w144 = w21 & ~w114 equals w21 & ~w5 and is folded into w184, w104
        // and w98; w139 gains w114 here.
        this.state.w114 = this.state.w5 & this.state.w21;
        this.state.w144 = this.state.w21 & (this.state.w114 ^ -1);
        this.state.w184 = this.state.w144 ^ this.state.w184;
        this.state.w104 = this.state.w144 ^ this.state.w104;
        this.state.w98 = this.state.w84 | this.state.w144;
        this.state.w98 = this.state.w144 ^ this.state.w98;
        this.state.w139 = this.state.w114 ^ this.state.w139;
        // w114 is reused as w56 & ~w5 and combined with w51 in several ways; w125 = w114 | w5
        // equals w56 | w5.
        this.state.w114 = this.state.w56 & (this.state.w5 ^ -1);
        this.state.w144 = this.state.w51 & (this.state.w114 ^ -1);
        this.state.w162 = this.state.w114 ^ this.state.w162;
        this.state.w96 = this.state.w114 ^ this.state.w96;
        this.state.w142 = this.state.w114 ^ this.state.w142;
        this.state.w125 = this.state.w114 | this.state.w5;
        this.state.w180 = this.state.w125 ^ this.state.w180;
        this.state.w144 = this.state.w125 ^ this.state.w144;
        this.state.w144 = this.state.w97 & this.state.w144;
        this.state.w125 = this.state.w51 & (this.state.w114 ^ -1);
        this.state.w125 = this.state.w114 ^ this.state.w125;
        this.state.w70 = this.state.w51 & this.state.w114;
        this.state.w70 = this.state.w18 ^ this.state.w70;
        this.state.w138 = this.state.w114 ^ this.state.w138;
        this.state.w157 = this.state.w114 ^ this.state.w51;
        // w88, w43 and w92 are mixes of w51, w56 and w5, and w179 gains w56 ^ w5. w87 is then
        // reused as w21 & ~w5 for w147.
        this.state.w88 = this.state.w51 & this.state.w5;
        this.state.w88 = this.state.w56 ^ this.state.w88;
        this.state.w87 = this.state.w56 ^ this.state.w5;
        this.state.w43 = this.state.w51 & this.state.w87;
        this.state.w43 = this.state.w56 ^ this.state.w43;
        this.state.w92 = this.state.w87 ^ this.state.w51;
        this.state.w179 = this.state.w87 ^ this.state.w179;
        this.state.w87 = this.state.w21 & (this.state.w5 ^ -1);
        this.state.w147 = this.state.w87 ^ this.state.w147;
        this.state.w69 = this.state.w5 ^ this.state.w84;
        // w99 = (w93 | w132) & ~w132 equals w93 & ~w132; w36 is rebuilt from it, gated by ~w187
        // and ~w140, and w115 gains the result.
        this.state.w99 = this.state.w99 & (this.state.w132 ^ -1);
        this.state.w36 = this.state.w36 | this.state.w99;
        this.state.w36 = this.state.w133 ^ this.state.w36;
        this.state.w36 = this.state.w36 & (this.state.w187 ^ -1);
        this.state.w133 = this.state.w108 & (this.state.w132 ^ -1);
        this.state.w133 = this.state.w132 ^ this.state.w133;
        this.state.w153 = this.state.w133 ^ this.state.w153;
        this.state.w36 = this.state.w153 ^ this.state.w36;
        this.state.w36 = this.state.w36 & (this.state.w140 ^ -1);
        this.state.w36 = this.state.w158 ^ this.state.w36;
        this.state.w115 = this.state.w36 ^ this.state.w115;
        // w115 and w89 give several and/or terms: w36, w133 and w109 all equal w89 & ~w115, while
        // w153 and w118 both equal w115 | w89.
        this.state.w36 = this.state.w89 & (this.state.w115 ^ -1);
        this.state.w158 = this.state.w89 ^ this.state.w115;
        this.state.w153 = this.state.w115 | this.state.w89;
        this.state.w133 = this.state.w89 & (this.state.w115 ^ -1);
        this.state.w118 = this.state.w115 | this.state.w89;
        this.state.w109 = this.state.w89 & (this.state.w115 ^ -1);
        // w35 = w134 & ~(w112 & (w89 ^ (w89 & ~w115))); the inner XOR equals w89 & w115.
        this.state.w35 = this.state.w89 & (this.state.w115 ^ -1);
        this.state.w35 = this.state.w89 ^ this.state.w35;
        this.state.w35 = this.state.w35 & this.state.w112;
        this.state.w35 = this.state.w134 & (this.state.w35 ^ -1);
        // w29 gains w156 ^ (w38 | (w73 ^ w27 ^ (w132 & ~w78))), with w73 and w156 from the w132
        // block.
        this.state.w78 = this.state.w132 & (this.state.w78 ^ -1);
        this.state.w78 = this.state.w27 ^ this.state.w78;
        this.state.w73 = this.state.w78 ^ this.state.w73;
        this.state.w73 = this.state.w73 | this.state.w38;
        this.state.w73 = this.state.w156 ^ this.state.w73;
        this.state.w29 = this.state.w73 ^ this.state.w29;
        // w29 now selects among combinations of w7, w37, w45 and w53 prepared earlier: w71 = w7 |
        // w37, w172 = w7 & ~w37, w101 = w37 & ~w7, w94 = w7 & w37 and w175 = w7 ^ w37.
        this.state.w73 = this.state.w71 & (this.state.w29 ^ -1);
        this.state.w73 = this.state.w37 ^ this.state.w73;
        this.state.w73 = this.state.w45 | this.state.w73;
        // w156 = w172 ^ (w172 & ~w29), which equals w172 & w29.
        this.state.w156 = this.state.w172 & (this.state.w29 ^ -1);
        this.state.w156 = this.state.w172 ^ this.state.w156;
        this.state.w78 = this.state.w156 & (this.state.w45 ^ -1);
        this.state.w182 = this.state.w182 & this.state.w29;
        this.state.w182 = this.state.w98 ^ this.state.w182;
        this.state.w182 = this.state.w37 & this.state.w182;
        // w27 = w45 & ~(w7 ^ (w29 | w71)); it is completed with w175 further down.
        this.state.w27 = this.state.w29 | this.state.w71;
        this.state.w27 = this.state.w7 ^ this.state.w27;
        this.state.w27 = this.state.w45 & (this.state.w27 ^ -1);
        this.state.w130 = this.state.w29 & (this.state.w130 ^ -1);
        this.state.w130 = this.state.w137 ^ this.state.w130;
        this.state.w137 = this.state.w101 & (this.state.w29 ^ -1);
        // w151 = w37 ^ (w29 | w37) equals w29 & ~w37; it is folded into w78 and w148 and then
        // cleared where w45 is set.
        this.state.w151 = this.state.w29 | this.state.w37;
        this.state.w151 = this.state.w37 ^ this.state.w151;
        this.state.w78 = this.state.w151 ^ this.state.w78;
        this.state.w148 = this.state.w151 ^ this.state.w148;
        this.state.w148 = this.state.w53 & (this.state.w148 ^ -1);
        this.state.w148 = this.state.w78 ^ this.state.w148;
        this.state.w151 = this.state.w151 & (this.state.w45 ^ -1);
        // w78 = w29 | w7 is used three times as w45 & ~w78 because each copy is consumed at once,
        // into w110, w13 and w78.
        this.state.w78 = this.state.w29 | this.state.w7;
        this.state.w110 = this.state.w45 & (this.state.w78 ^ -1);
        this.state.w110 = this.state.w101 ^ this.state.w110;
        this.state.w110 = this.state.w53 & this.state.w110;
        this.state.w13 = this.state.w45 & (this.state.w78 ^ -1);
        this.state.w13 = this.state.w137 ^ this.state.w13;
        this.state.w110 = this.state.w13 ^ this.state.w110;
        this.state.w78 = this.state.w45 & (this.state.w78 ^ -1);
        this.state.w78 = this.state.w37 ^ this.state.w78;
        this.state.w78 = this.state.w53 & (this.state.w78 ^ -1);
        // w68 = w71 ^ (w29 | w68) is folded into w127 and then into w78; w127 is afterwards reused
        // as w175 ^ w29.
        this.state.w68 = this.state.w29 | this.state.w68;
        this.state.w68 = this.state.w71 ^ this.state.w68;
        this.state.w127 = this.state.w68 ^ this.state.w127;
        this.state.w78 = this.state.w127 ^ this.state.w78;
        this.state.w127 = this.state.w175 ^ this.state.w29;
        this.state.w151 = this.state.w127 ^ this.state.w151;
        this.state.w184 = this.state.w184 & (this.state.w29 ^ -1);
        this.state.w184 = this.state.w98 ^ this.state.w184;
        this.state.w184 = this.state.w37 & (this.state.w184 ^ -1);
        // w98 = w172 ^ (w94 & ~w29); w102 gains it, is gated by w53 and later gains w69 = w45 |
        // w29, and w73 gains w98 too.
        this.state.w98 = this.state.w94 & (this.state.w29 ^ -1);
        this.state.w98 = this.state.w172 ^ this.state.w98;
        this.state.w102 = this.state.w98 ^ this.state.w102;
        this.state.w102 = this.state.w53 & this.state.w102;
        this.state.w73 = this.state.w98 ^ this.state.w73;
        this.state.w94 = this.state.w94 & (this.state.w29 ^ -1);
        this.state.w94 = this.state.w45 & (this.state.w94 ^ -1);
        this.state.w94 = this.state.w127 ^ this.state.w94;
        // w57 = w111 ^ (w37 & (w87 ^ (w29 | w57))), where w111 = w69 ^ (w29 & w111) reads w69 (w5
        // ^ w84) before w69 is reused.
        this.state.w111 = this.state.w29 & this.state.w111;
        this.state.w111 = this.state.w69 ^ this.state.w111;
        this.state.w69 = this.state.w45 | this.state.w29;
        this.state.w102 = this.state.w69 ^ this.state.w102;
        this.state.w57 = this.state.w29 | this.state.w57;
        this.state.w57 = this.state.w87 ^ this.state.w57;
        this.state.w57 = this.state.w37 & this.state.w57;
        this.state.w57 = this.state.w111 ^ this.state.w57;
        this.state.w87 = this.state.w29 & this.state.w87;
        this.state.w87 = this.state.w72 ^ this.state.w87;
        this.state.w87 = this.state.w37 & (this.state.w87 ^ -1);
        this.state.w87 = this.state.w130 ^ this.state.w87;
        // w130 = w53 & ~(w156 ^ ((w175 ^ (w172 & ~w29)) & ~w45)) and is then joined with w104.
        this.state.w130 = this.state.w172 & (this.state.w29 ^ -1);
        this.state.w130 = this.state.w175 ^ this.state.w130;
        this.state.w130 = this.state.w130 & (this.state.w45 ^ -1);
        this.state.w130 = this.state.w156 ^ this.state.w130;
        this.state.w130 = this.state.w53 & (this.state.w130 ^ -1);
        // w184 gains w154 ^ (w29 & w147).
        this.state.w147 = this.state.w29 & this.state.w147;
        this.state.w147 = this.state.w154 ^ this.state.w147;
        this.state.w184 = this.state.w147 ^ this.state.w184;
        this.state.w104 = this.state.w29 & (this.state.w104 ^ -1);
        this.state.w104 = this.state.w139 ^ this.state.w104;
        this.state.w182 = this.state.w104 ^ this.state.w182;
        this.state.w104 = this.state.w71 & (this.state.w29 ^ -1);
        this.state.w104 = this.state.w101 ^ this.state.w104;
        this.state.w104 = this.state.w104 & (this.state.w45 ^ -1);
        this.state.w104 = this.state.w127 ^ this.state.w104;
        this.state.w130 = this.state.w104 ^ this.state.w130;
        // w175 becomes w71 ^ (w29 | w175), and w27 is completed as w151 ^ (w53 & ~(w175 ^ w27)).
        this.state.w175 = this.state.w29 | this.state.w175;
        this.state.w175 = this.state.w71 ^ this.state.w175;
        this.state.w27 = this.state.w175 ^ this.state.w27;
        this.state.w27 = this.state.w53 & (this.state.w27 ^ -1);
        this.state.w27 = this.state.w151 ^ this.state.w27;
        // w151 = w7 ^ (w7 & ~w29) equals w7 & w29; it is then cleared where w45 is set, XORed with
        // w29, gated by w53 and joined with w73.
        this.state.w151 = this.state.w7 & (this.state.w29 ^ -1);
        this.state.w151 = this.state.w7 ^ this.state.w151;
        this.state.w151 = this.state.w151 & (this.state.w45 ^ -1);
        this.state.w151 = this.state.w29 ^ this.state.w151;
        this.state.w151 = this.state.w53 & this.state.w151;
        this.state.w151 = this.state.w73 ^ this.state.w151;
        // w172 becomes w94 ^ (w53 & ~(w172 & ~w29 & w45)).
        this.state.w172 = this.state.w172 & (this.state.w29 ^ -1);
        this.state.w172 = this.state.w172 & this.state.w45;
        this.state.w172 = this.state.w53 & (this.state.w172 ^ -1);
        this.state.w172 = this.state.w94 ^ this.state.w172;
        // w94 is reused as w108 & w93 & ~w132. w74 becomes w85 ^ (w187 | (w74 ^ w94)), and w23
        // gains w74 ^ (~w140 & (w99 ^ (w187 | (w185 ^ w94)))).
        this.state.w94 = this.state.w93 & (this.state.w132 ^ -1);
        this.state.w94 = this.state.w108 & this.state.w94;
        this.state.w185 = this.state.w94 ^ this.state.w185;
        this.state.w185 = this.state.w187 | this.state.w185;
        this.state.w185 = this.state.w99 ^ this.state.w185;
        this.state.w185 = this.state.w185 & (this.state.w140 ^ -1);
        this.state.w74 = this.state.w94 ^ this.state.w74;
        this.state.w74 = this.state.w187 | this.state.w74;
        this.state.w74 = this.state.w85 ^ this.state.w74;
        this.state.w185 = this.state.w74 ^ this.state.w185;
        this.state.w23 = this.state.w185 ^ this.state.w23;
        // The last step leaves w91 = w33 & ~w91 in the state, where w91 was w154 ^ w5 as those
        // fields stood when it was formed.
        this.state.w91 = this.state.w33 & (this.state.w91 ^ -1);
    }
}
