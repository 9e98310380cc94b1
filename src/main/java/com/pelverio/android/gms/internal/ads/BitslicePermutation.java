/*
 * Runs one fixed sequence of bitwise steps over the fields of a CipherState that the caller also
 * holds, and mixes them in place. Nothing is returned, so the result is read back from the state,
 * and the fields left after one call are the input of the next. Many fields hold scratch values
 * between their meaningful ones. That makes the order of the steps part of the function: moving a
 * single step can change what later steps read.
 */
package com.pelverio.android.gms.internal.ads;

/**
 * Rewrites the slice fields of one CipherState in place. Every step is a single AND, OR, XOR or
 * NOT, with no shifts, arithmetic, branches or lookups. So bit i of each field after a call
 * depends only on bit i of the fields before it: each bit position is an independent lane, and the
 * same steps run whatever the values are.
 */
final class BitslicePermutation implements BlockTransform {
    /**
     * Held by reference, not copied, so the caller and this object see the same fields and every
     * transform call changes that state. Two calls on one state must not overlap, since each step
     * reads fields that earlier steps wrote.
     */
    private final CipherState state;

    /**
     * There is no null check here; a null state fails only at the first field access inside
     * transform, with a NullPointerException.
     */
    BitslicePermutation(CipherState cipherState) {
        this.state = cipherState;
    }

    // Mixes the bitsliced cipher state in place; the byte arrays are not used.
    @Override
    public final void transform(byte[] input, byte[] output) {
        // x ^ -1 flips every bit, the same as ~x, because -1 has all bits set; a &= b ^ -1 clears
        // in a the bits that are set in b. With 4-bit lanes, slice67 = 1101 and slice34 = 0110
        // give 1101 & 1001 = 1001. Fields are reused as scratch throughout, so no step can move
        // above a write it depends on, or below a later write to a field it reads.
        this.state.slice67 &= this.state.slice34 ^ -1;
        // With the step above, slice67 becomes ((slice67 & ~slice34) ^ slice139 | slice105) ^
        // slice69. The OR sets every lane where slice105 is 1, so in those lanes slice67 ends as
        // the inverse of slice69, whatever the other inputs are. With slice105 = 1111 and slice69
        // = 0101, the result is 1010. slice139, slice105 and slice69 are all read here with their
        // incoming values.
        this.state.slice67 = this.state.slice139 ^ this.state.slice67;
        this.state.slice67 |= this.state.slice105;
        this.state.slice67 = this.state.slice69 ^ this.state.slice67;
        // The slice67 value built above is folded into slice64, and that result into slice45.
        // slice64 is then reused as scratch, while slice45 keeps this result until it is read
        // again after slice29 is updated.
        this.state.slice64 = this.state.slice67 ^ this.state.slice64;
        this.state.slice45 = this.state.slice64 ^ this.state.slice45;
        // slice114, slice96, slice141, slice152 and slice94 are read here with their incoming
        // values. All of them are overwritten as scratch within the next few steps, so this block
        // must stay first.
        this.state.slice114 |= this.state.slice2;
        this.state.slice114 = this.state.slice94 ^ this.state.slice114;
        this.state.slice114 |= this.state.slice34;
        this.state.slice114 = this.state.slice152 ^ this.state.slice114;
        this.state.slice96 = this.state.slice114 ^ this.state.slice96;
        // Where slice10 is 0 this clears the lane, so after the next step slice96 holds plain
        // slice141 there. Where slice10 is 1 it holds slice114 ^ slice96 ^ slice141. For slice10 =
        // 1100, slice114 ^ slice96 = 1010 and slice141 = 0110, the result is 1000 ^ 0110 = 1110.
        this.state.slice96 &= this.state.slice10;
        this.state.slice96 = this.state.slice141 ^ this.state.slice96;
        // slice43 takes the result and is not written again. At the end it is read as a mask for
        // slice161, slice130, slice33 and slice76.
        this.state.slice43 = this.state.slice96 ^ this.state.slice43;
        // slice116 is read here before it is overwritten a few steps below. slice78 is folded into
        // slice30 and then rebuilt from the updated slice30, so these three steps must keep this
        // order.
        this.state.slice78 = this.state.slice116 ^ this.state.slice78;
        // From here until slice30 is folded again in the slice63 block, every read of slice30 sees
        // this value.
        this.state.slice30 = this.state.slice78 ^ this.state.slice30;
        this.state.slice78 = this.state.slice30 & this.state.slice0;
        // slice116 becomes slice62 & ~slice78, while slice96 and slice141 become slice62 &
        // slice78: the two halves of slice62 split by slice78. For slice62 = 1100 and slice78 =
        // 1010 they are 0100 and 1000, and their OR gives back 1100.
        this.state.slice116 = this.state.slice62 & (this.state.slice78 ^ -1);
        this.state.slice96 = this.state.slice62 & this.state.slice78;
        this.state.slice141 = this.state.slice62 & this.state.slice78;
        // slice141 was just set to slice62 & slice78 and is inverted here as a mask on slice54, so
        // slice54 is kept only outside that product. For slice54 = 1111 and slice62 & slice78 =
        // 1000, it becomes 0111. slice96 keeps the product itself for the slice18 step further
        // down.
        this.state.slice141 = this.state.slice54 & (this.state.slice141 ^ -1);
        // slice114 is reused here, because its chain value from the top was last read when slice96
        // was built. From now on it holds slice54 & slice78, which the slice111 step below XORs
        // in.
        this.state.slice114 = this.state.slice54 & this.state.slice78;
        // slice78 is slice30 & slice0, so slice0 & ~slice78 equals slice0 & ~slice30. For slice0 =
        // 1100 and slice30 = 1010, slice78 = 1000 and slice152 = 0100. The next four masks read
        // this value, the last of them while overwriting slice152.
        this.state.slice152 = this.state.slice0 & (this.state.slice78 ^ -1);
        // The same product, slice62 & ~slice152, is written to slice94, slice64, slice67 and
        // finally slice152 itself. Each copy is then combined differently, so they cannot share
        // one field. slice152 is overwritten last because the other three read its old value.
        this.state.slice94 = this.state.slice62 & (this.state.slice152 ^ -1);
        this.state.slice64 = this.state.slice62 & (this.state.slice152 ^ -1);
        this.state.slice64 = this.state.slice30 ^ this.state.slice64;
        this.state.slice67 = this.state.slice62 & (this.state.slice152 ^ -1);
        this.state.slice67 = this.state.slice78 ^ this.state.slice67;
        this.state.slice67 |= this.state.slice54;
        this.state.slice152 = this.state.slice62 & (this.state.slice152 ^ -1);
        // slice69 was last read when slice67 was built at the top, so it is scratch here. slice139
        // below reads this value before slice69 is rebuilt from slice160.
        this.state.slice69 = this.state.slice30 | this.state.slice160;
        this.state.slice69 = this.state.slice163 ^ this.state.slice69;
        this.state.slice69 = this.state.slice69 ^ this.state.slice38;
        // slice108 is read here, in the slice143 chain and in the slice69 step that follows it,
        // always with its incoming value. Its first write is the later slice108 &= ~slice30, so
        // these reads must stay above that write.
        this.state.slice139 = this.state.slice108 & (this.state.slice30 ^ -1);
        this.state.slice139 &= this.state.slice38;
        this.state.slice139 = this.state.slice163 ^ this.state.slice139;
        // This clears every lane where slice6 is 1, so after the XOR below slice139 holds plain
        // slice69 in those lanes.
        this.state.slice139 &= this.state.slice6 ^ -1;
        this.state.slice139 = this.state.slice69 ^ this.state.slice139;
        // slice69 is rebuilt only after slice139 has read its previous value. The result,
        // ((slice160 & ~slice30) ^ slice59) & slice38, is left untouched until the slice114 step
        // after the slice160 reuse XORs it in. A new write to slice69 anywhere between here and
        // there would change that step.
        this.state.slice69 = this.state.slice160 & (this.state.slice30 ^ -1);
        this.state.slice69 = this.state.slice59 ^ this.state.slice69;
        // Lanes where slice38 is 0 are cleared. slice38 is only ever read in this method, never
        // written, so every mask taken from it sees the same incoming value.
        this.state.slice69 &= this.state.slice38;
        // slice97 = slice30 | slice0 feeds slice87, slice111 and slice162 before slice97 is
        // overwritten from slice116. The slice116 update must read this slice97 first, which is
        // why it comes just before that overwrite.
        this.state.slice97 = this.state.slice30 | this.state.slice0;
        this.state.slice87 = this.state.slice62 & (this.state.slice97 ^ -1);
        // (slice62 & ~slice97) ^ slice97 equals slice62 | slice97, because the two terms never
        // have a bit set in the same lane. For slice62 = 1100 and slice97 = 1010 it is 0100 ^ 1010
        // = 1110, so the next step leaves slice87 = slice54 & 0001.
        this.state.slice87 = this.state.slice97 ^ this.state.slice87;
        this.state.slice87 = this.state.slice54 & (this.state.slice87 ^ -1);
        this.state.slice111 = this.state.slice62 & this.state.slice97;
        this.state.slice111 = this.state.slice30 ^ this.state.slice111;
        this.state.slice114 = this.state.slice111 ^ this.state.slice114;
        this.state.slice114 |= this.state.slice38;
        // slice111 is narrowed to slice54 only after slice114 has read it in full. Swapping these
        // steps would drop from slice114 the lanes where slice54 is 0.
        this.state.slice111 = this.state.slice54 & this.state.slice111;
        this.state.slice162 = this.state.slice97 | this.state.slice54;
        this.state.slice116 = this.state.slice97 ^ this.state.slice116;
        this.state.slice97 = this.state.slice116 ^ this.state.slice54;
        // slice18 = slice30 & ~slice0 is read by the slice152, slice130, slice96 and slice116
        // steps before slice18 itself is folded with slice62 and slice97.
        this.state.slice18 = this.state.slice30 & (this.state.slice0 ^ -1);
        this.state.slice152 = this.state.slice18 ^ this.state.slice152;
        this.state.slice152 &= this.state.slice54 ^ -1;
        // slice153 is read here with its incoming value; its first write comes later, in the
        // slice9 block. The step above cleared the lanes where slice54 is 1, so there slice152 is
        // just slice153.
        this.state.slice152 = this.state.slice153 ^ this.state.slice152;
        this.state.slice130 = this.state.slice18 ^ this.state.slice62;
        this.state.slice111 = this.state.slice130 ^ this.state.slice111;
        this.state.slice130 = this.state.slice18 & (this.state.slice54 ^ -1);
        this.state.slice130 = this.state.slice116 ^ this.state.slice130;
        this.state.slice130 |= this.state.slice38;
        this.state.slice96 = this.state.slice18 ^ this.state.slice96;
        this.state.slice116 = this.state.slice62 & this.state.slice18;
        this.state.slice116 = this.state.slice78 ^ this.state.slice116;
        this.state.slice116 = this.state.slice54 & (this.state.slice116 ^ -1);
        this.state.slice116 = this.state.slice96 ^ this.state.slice116;
        // Lanes where slice38 is 1 are cleared, so there slice116 ends as slice97. At this point
        // slice97 is the slice116 ^ slice54 value set above, since it has not yet been rebuilt.
        this.state.slice116 &= this.state.slice38 ^ -1;
        this.state.slice116 = this.state.slice97 ^ this.state.slice116;
        this.state.slice18 = this.state.slice62 & this.state.slice18;
        // slice97 is rebuilt as slice30 ^ slice0 only after the slice116 chain has read its
        // previous value. The slice18, slice96 and slice99 steps below read this new one.
        this.state.slice97 = this.state.slice30 ^ this.state.slice0;
        this.state.slice18 = this.state.slice97 ^ this.state.slice18;
        this.state.slice67 = this.state.slice18 ^ this.state.slice67;
        this.state.slice67 &= this.state.slice38 ^ -1;
        this.state.slice96 = this.state.slice62 & this.state.slice97;
        this.state.slice96 = this.state.slice78 ^ this.state.slice96;
        // slice96 and slice99 take the two halves of slice62 split by slice97, each XORed with
        // slice78, so slice96 ^ slice99 equals slice62. For slice62 = 1100 and slice97 = 1010, the
        // halves are 1000 and 0100. This is the first write to slice99, and slice144 reads it
        // before slice99 is rebuilt from slice147.
        this.state.slice99 = this.state.slice62 & (this.state.slice97 ^ -1);
        this.state.slice99 = this.state.slice78 ^ this.state.slice99;
        // slice78 was last read by the slice96 and slice99 steps just above. From here it holds a
        // new value built from slice60, slice30, slice38, slice6 and slice14, left untouched until
        // it is folded into slice29.
        this.state.slice78 = this.state.slice60 & (this.state.slice30 ^ -1);
        // slice60 ^ (slice60 & ~slice30) leaves slice60 & slice30: for slice60 = 1100 and slice30
        // = 1010, 1100 ^ 0100 = 1000. The following & slice38 and ^ slice30 then give slice30
        // where slice38 is 0, and slice30 & ~slice60 where slice38 is 1.
        this.state.slice78 = this.state.slice60 ^ this.state.slice78;
        this.state.slice78 &= this.state.slice38;
        this.state.slice78 = this.state.slice30 ^ this.state.slice78;
        // Lanes where slice6 is 1 are cleared, so the next XOR gives slice30 there and the final
        // mask gives slice14 & ~slice30. Each of these steps rewrites slice78 in place, so they
        // must keep this order.
        this.state.slice78 &= this.state.slice6 ^ -1;
        this.state.slice78 = this.state.slice30 ^ this.state.slice78;
        this.state.slice78 = this.state.slice14 & (this.state.slice78 ^ -1);
        // slice0 still has its incoming value here, as it does in every read of slice0 until
        // slice0 is written after the slice49 block.
        this.state.slice147 = this.state.slice0 & (this.state.slice30 ^ -1);
        // slice62 & slice147 is computed here and twice more into slice99 below, instead of being
        // saved, because each copy is rewritten in place right after. This copy is inverted into
        // slice66's mask and then narrowed by slice54.
        this.state.slice144 = this.state.slice62 & this.state.slice147;
        this.state.slice66 = this.state.slice54 & (this.state.slice144 ^ -1);
        this.state.slice66 = this.state.slice64 ^ this.state.slice66;
        this.state.slice66 |= this.state.slice38;
        this.state.slice66 = this.state.slice111 ^ this.state.slice66;
        this.state.slice144 = this.state.slice54 & this.state.slice144;
        this.state.slice144 = this.state.slice99 ^ this.state.slice144;
        this.state.slice99 = this.state.slice62 & this.state.slice147;
        this.state.slice99 = this.state.slice97 ^ this.state.slice99;
        this.state.slice141 = this.state.slice99 ^ this.state.slice141;
        this.state.slice141 |= this.state.slice38;
        this.state.slice99 = this.state.slice62 & this.state.slice147;
        // (slice62 & slice147) ^ slice147 leaves slice147 & ~slice62: for slice147 = 1100 and
        // slice62 = 1010, 1000 ^ 1100 = 0100. The previous slice99 was already folded into
        // slice141, so it can be overwritten here.
        this.state.slice99 = this.state.slice147 ^ this.state.slice99;
        this.state.slice99 = this.state.slice54 & this.state.slice99;
        this.state.slice99 = this.state.slice18 ^ this.state.slice99;
        this.state.slice130 = this.state.slice99 ^ this.state.slice130;
        this.state.slice130 = this.state.slice46 & this.state.slice130;
        this.state.slice130 = this.state.slice66 ^ this.state.slice130;
        // slice121 takes the result and is read as a mask many times below. slice130, which fed
        // it, is reused at once for slice121 | slice157.
        this.state.slice121 = this.state.slice130 ^ this.state.slice121;
        // slice161 and slice76 take their first updates here, from their incoming values. slice121
        // sets lanes of slice161 and clears the same lanes of slice76. After these two steps,
        // every lane where slice121 is 1 is 1 in slice161 and 0 in slice76.
        this.state.slice161 |= this.state.slice121;
        this.state.slice76 = this.state.slice76 & (this.state.slice121 ^ -1);
        this.state.slice130 = this.state.slice121 | this.state.slice157;
        this.state.slice66 = this.state.slice54 & this.state.slice147;
        this.state.slice66 = this.state.slice153 ^ this.state.slice66;
        this.state.slice66 &= this.state.slice38 ^ -1;
        this.state.slice66 = this.state.slice144 ^ this.state.slice66;
        this.state.slice66 = this.state.slice46 & (this.state.slice66 ^ -1);
        this.state.slice66 = this.state.slice116 ^ this.state.slice66;
        // The steps that follow, through the slice151 chain, read this updated slice9 together
        // with slice134, slice115 and slice89.
        this.state.slice9 = this.state.slice66 ^ this.state.slice9;
        this.state.slice66 = this.state.slice9 & this.state.slice134;
        // slice116 and slice144 get the same value, slice66 & ~slice115, and each is then combined
        // with a different field.
        this.state.slice116 = this.state.slice66 & (this.state.slice115 ^ -1);
        this.state.slice144 = this.state.slice66 & (this.state.slice115 ^ -1);
        this.state.slice137 = this.state.slice66 ^ this.state.slice137;
        // slice66 switches to the other half of slice9: the step above used slice9 & slice134,
        // this one uses slice9 & ~slice134. slice116, slice144 and slice137 had to read the first
        // half before this overwrite. For slice9 = 1010 and slice134 = 1100, the halves are 1000
        // and 0010.
        this.state.slice66 = this.state.slice9 & (this.state.slice134 ^ -1);
        this.state.slice153 = this.state.slice66 & (this.state.slice115 ^ -1);
        // (slice66 & ~slice115) ^ slice66 equals slice66 & slice115: for slice66 = 1100 and
        // slice115 = 1010, 0100 ^ 1100 = 1000. This is the first write to slice153, and slice66
        // reads it before slice153 is rebuilt as slice134 ^ slice9.
        this.state.slice153 = this.state.slice66 ^ this.state.slice153;
        this.state.slice99 = this.state.slice66 ^ this.state.slice115;
        this.state.slice18 = this.state.slice89 & (this.state.slice99 ^ -1);
        this.state.slice97 = this.state.slice89 & this.state.slice99;
        this.state.slice97 = this.state.slice137 ^ this.state.slice97;
        this.state.slice66 = this.state.slice66 & this.state.slice89;
        this.state.slice66 = this.state.slice153 ^ this.state.slice66;
        this.state.slice153 = this.state.slice134 ^ this.state.slice9;
        this.state.slice137 = this.state.slice153 & (this.state.slice89 ^ -1);
        this.state.slice151 = this.state.slice153 ^ this.state.slice151;
        this.state.slice111 = this.state.slice89 & this.state.slice151;
        this.state.slice64 = this.state.slice89 & (this.state.slice151 ^ -1);
        this.state.slice64 = this.state.slice9 ^ this.state.slice64;
        // slice74 = slice134 | slice9, and then slice124 = slice74 & ~slice9, which equals
        // slice134 & ~slice9. For slice134 = 1100 and slice9 = 1010, slice74 = 1110 and slice124 =
        // 0100.
        this.state.slice74 = this.state.slice134 | this.state.slice9;
        this.state.slice124 = this.state.slice74 & (this.state.slice9 ^ -1);
        this.state.slice143 = this.state.slice89 | this.state.slice124;
        this.state.slice143 = this.state.slice99 ^ this.state.slice143;
        // slice164 is read here with its incoming value. It is then masked by slice89, ~slice96
        // and ~slice63 in turn, and finally folded into slice30.
        this.state.slice164 = this.state.slice124 ^ this.state.slice164;
        this.state.slice124 = this.state.slice164 & this.state.slice89;
        this.state.slice124 = this.state.slice9 ^ this.state.slice124;
        // slice164 & slice89 is used twice, once inside slice124 above and once here in place, so
        // this mask must follow the slice124 step. slice164 then takes slice116, after slice116
        // has absorbed slice74.
        this.state.slice164 &= this.state.slice89;
        this.state.slice116 = this.state.slice74 ^ this.state.slice116;
        this.state.slice164 = this.state.slice116 ^ this.state.slice164;
        this.state.slice86 = this.state.slice74 ^ this.state.slice86;
        this.state.slice86 = this.state.slice86 & (this.state.slice89 ^ -1);
        this.state.slice116 = this.state.slice9 & (this.state.slice115 ^ -1);
        this.state.slice116 = this.state.slice134 ^ this.state.slice116;
        this.state.slice116 = this.state.slice116 & (this.state.slice89 ^ -1);
        this.state.slice116 = this.state.slice151 ^ this.state.slice116;
        // slice151 is reset to slice134 & ~slice9, the value slice124 held before it was
        // overwritten. slice111, slice64 and slice116 had to read its previous value, from the
        // slice153 fold, first.
        this.state.slice151 = this.state.slice134 & (this.state.slice9 ^ -1);
        this.state.slice144 = this.state.slice151 ^ this.state.slice144;
        this.state.slice18 = this.state.slice144 ^ this.state.slice18;
        this.state.slice144 = this.state.slice151 & (this.state.slice115 ^ -1);
        this.state.slice144 = this.state.slice74 ^ this.state.slice144;
        this.state.slice111 = this.state.slice144 ^ this.state.slice111;
        this.state.slice137 = this.state.slice144 ^ this.state.slice137;
        this.state.slice151 &= this.state.slice115 ^ -1;
        this.state.slice151 = this.state.slice9 ^ this.state.slice151;
        this.state.slice158 = this.state.slice151 ^ this.state.slice158;
        this.state.slice151 = this.state.slice9 ^ this.state.slice115;
        this.state.slice151 = this.state.slice89 | this.state.slice151;
        this.state.slice151 = this.state.slice153 ^ this.state.slice151;
        this.state.slice94 = this.state.slice147 ^ this.state.slice94;
        this.state.slice94 = this.state.slice54 & this.state.slice94;
        this.state.slice94 = this.state.slice96 ^ this.state.slice94;
        this.state.slice67 = this.state.slice94 ^ this.state.slice67;
        // slice126 is read here with its incoming value and then reused for slice60 & ~slice30.
        // The chain ends with slice96 mixed with slice33, and that slice96 drives most of the
        // steps up to the slice143 chain.
        this.state.slice94 = this.state.slice126 ^ this.state.slice30;
        this.state.slice94 &= this.state.slice38 ^ -1;
        // Together the three steps choose per lane. Where slice38 is 1, the masked value is
        // cleared and slice94 becomes slice126. Where slice38 is 0, the two slice126 terms cancel
        // and it becomes slice30. The next step's OR then sets every lane where slice6 is 1. For
        // slice38 = 1100, slice126 = 1010 and slice30 = 0110, the choice gives 1010.
        this.state.slice94 = this.state.slice126 ^ this.state.slice94;
        this.state.slice94 = this.state.slice6 | this.state.slice94;
        this.state.slice126 = this.state.slice60 & (this.state.slice30 ^ -1);
        this.state.slice65 = this.state.slice126 ^ this.state.slice65;
        this.state.slice65 = this.state.slice6 | this.state.slice65;
        this.state.slice96 = this.state.slice126 & this.state.slice38;
        this.state.slice96 = this.state.slice163 ^ this.state.slice96;
        this.state.slice96 = this.state.slice6 | this.state.slice96;
        this.state.slice96 = this.state.slice126 ^ this.state.slice96;
        this.state.slice96 = this.state.slice14 & this.state.slice96;
        this.state.slice96 = this.state.slice139 ^ this.state.slice96;
        // slice33 is read here with its incoming value. It is first rewritten only after slice12
        // is updated.
        this.state.slice96 = this.state.slice96 ^ this.state.slice33;
        this.state.slice164 &= this.state.slice96 ^ -1;
        this.state.slice164 = this.state.slice137 ^ this.state.slice164;
        this.state.slice137 = this.state.slice96 & (this.state.slice41 ^ -1);
        this.state.slice139 = this.state.slice57 & this.state.slice137;
        this.state.slice137 = this.state.slice137 ^ this.state.slice57;
        this.state.slice13 = this.state.slice137 ^ this.state.slice13;
        this.state.slice158 |= this.state.slice96;
        // slice137 is overwritten with slice41 | slice96 only after slice13 has taken the earlier
        // slice137 ^ slice57.
        this.state.slice137 = this.state.slice41 | this.state.slice96;
        this.state.slice126 = this.state.slice57 & (this.state.slice137 ^ -1);
        this.state.slice126 = this.state.slice96 ^ this.state.slice126;
        this.state.slice126 &= this.state.slice3;
        this.state.slice163 = this.state.slice57 & this.state.slice137;
        this.state.slice147 = this.state.slice57 & (this.state.slice137 ^ -1);
        this.state.slice153 = this.state.slice3 & (this.state.slice147 ^ -1);
        // slice153 reads slice128 with its incoming value. slice128 is then reused for slice137 &
        // ~slice96, so these two steps must keep this order.
        this.state.slice153 = this.state.slice128 ^ this.state.slice153;
        this.state.slice128 = this.state.slice137 & (this.state.slice96 ^ -1);
        this.state.slice144 = this.state.slice137 ^ this.state.slice57;
        this.state.slice74 = this.state.slice3 | this.state.slice144;
        this.state.slice131 = this.state.slice137 ^ this.state.slice131;
        this.state.slice126 = this.state.slice131 ^ this.state.slice126;
        this.state.slice131 = this.state.slice96 & this.state.slice41;
        this.state.slice99 = this.state.slice3 | this.state.slice131;
        this.state.slice100 = this.state.slice131 ^ this.state.slice57;
        this.state.slice100 = this.state.slice100 ^ this.state.slice3;
        // slice131 is slice96 & slice41, so slice96 & ~slice131 equals slice96 & ~slice41, the
        // value slice137 held before it was reset. For slice96 = 1100 and slice41 = 1010, slice131
        // = 1000 and slice138 = 0100. The slice139, slice72 and slice150 steps read slice138
        // before it is reused below.
        this.state.slice138 = this.state.slice96 & (this.state.slice131 ^ -1);
        this.state.slice139 = this.state.slice138 ^ this.state.slice139;
        this.state.slice72 = this.state.slice138 ^ this.state.slice72;
        this.state.slice72 = this.state.slice3 | this.state.slice72;
        this.state.slice72 = this.state.slice57 ^ this.state.slice72;
        this.state.slice150 = this.state.slice138 ^ this.state.slice150;
        // slice138 now takes slice3 & ~slice150, after slice150 has absorbed the slice96 &
        // ~slice41 product. It holds this value until it is ORed with slice49 in the slice49
        // block.
        this.state.slice138 = this.state.slice3 & (this.state.slice150 ^ -1);
        this.state.slice106 = this.state.slice41 ^ this.state.slice96;
        this.state.slice163 = this.state.slice106 ^ this.state.slice163;
        this.state.slice163 = this.state.slice3 | this.state.slice163;
        this.state.slice155 = this.state.slice57 & this.state.slice106;
        this.state.slice155 = this.state.slice131 ^ this.state.slice155;
        this.state.slice155 &= this.state.slice3 ^ -1;
        this.state.slice155 = this.state.slice150 ^ this.state.slice155;
        this.state.slice150 = this.state.slice57 & this.state.slice106;
        this.state.slice150 = this.state.slice128 ^ this.state.slice150;
        this.state.slice150 = this.state.slice3 & (this.state.slice150 ^ -1);
        this.state.slice106 = this.state.slice57 & (this.state.slice106 ^ -1);
        this.state.slice106 = this.state.slice137 ^ this.state.slice106;
        this.state.slice106 = this.state.slice3 | this.state.slice106;
        this.state.slice106 = this.state.slice147 ^ this.state.slice106;
        this.state.slice79 = this.state.slice96 ^ this.state.slice79;
        this.state.slice163 = this.state.slice79 ^ this.state.slice163;
        this.state.slice127 = this.state.slice79 ^ this.state.slice127;
        this.state.slice124 = this.state.slice96 | this.state.slice124;
        this.state.slice124 = this.state.slice66 ^ this.state.slice124;
        this.state.slice66 = this.state.slice3 & (this.state.slice96 ^ -1);
        this.state.slice66 = this.state.slice139 ^ this.state.slice66;
        this.state.slice18 &= this.state.slice96 ^ -1;
        this.state.slice18 = this.state.slice97 ^ this.state.slice18;
        this.state.slice64 &= this.state.slice96 ^ -1;
        this.state.slice64 = this.state.slice151 ^ this.state.slice64;
        this.state.slice151 = this.state.slice57 & (this.state.slice96 ^ -1);
        this.state.slice151 = this.state.slice96 ^ this.state.slice151;
        this.state.slice150 = this.state.slice151 ^ this.state.slice150;
        this.state.slice151 = this.state.slice3 | this.state.slice151;
        this.state.slice111 &= this.state.slice96 ^ -1;
        this.state.slice111 = this.state.slice116 ^ this.state.slice111;
        this.state.slice86 = this.state.slice96 | this.state.slice86;
        this.state.slice86 = this.state.slice143 ^ this.state.slice86;
        // slice75 is read here with its incoming value, and again when it is masked by ~slice30 a
        // few steps on. Nothing writes it in between, so both reads see the same value.
        this.state.slice143 = this.state.slice75 & (this.state.slice30 ^ -1);
        this.state.slice143 = this.state.slice59 ^ this.state.slice143;
        this.state.slice59 = this.state.slice143 & this.state.slice38;
        this.state.slice71 = this.state.slice143 ^ this.state.slice71;
        this.state.slice143 = this.state.slice108 & (this.state.slice30 ^ -1);
        this.state.slice143 = this.state.slice160 ^ this.state.slice143;
        this.state.slice59 = this.state.slice143 ^ this.state.slice59;
        this.state.slice59 = this.state.slice6 | this.state.slice59;
        this.state.slice75 = this.state.slice75 & (this.state.slice30 ^ -1);
        this.state.slice75 = this.state.slice108 ^ this.state.slice75;
        this.state.slice75 &= this.state.slice38;
        // slice160 is reused only after the slice143 chain has read it; it now holds slice30 ^
        // slice62.
        this.state.slice160 = this.state.slice30 ^ this.state.slice62;
        this.state.slice162 = this.state.slice160 ^ this.state.slice162;
        this.state.slice141 = this.state.slice162 ^ this.state.slice141;
        this.state.slice87 = this.state.slice160 ^ this.state.slice87;
        this.state.slice114 = this.state.slice87 ^ this.state.slice114;
        this.state.slice114 = this.state.slice46 & (this.state.slice114 ^ -1);
        this.state.slice114 = this.state.slice67 ^ this.state.slice114;
        // This is the only update of slice11. It takes the slice114 chain built from slice87,
        // slice46 and slice67, and its next read is the ~slice11 mask on slice160 near the end.
        this.state.slice11 = this.state.slice114 ^ this.state.slice11;
        this.state.slice114 = this.state.slice30 | this.state.slice60;
        this.state.slice114 = this.state.slice92 ^ this.state.slice114;
        this.state.slice69 = this.state.slice114 ^ this.state.slice69;
        this.state.slice75 = this.state.slice114 ^ this.state.slice75;
        this.state.slice59 = this.state.slice75 ^ this.state.slice59;
        this.state.slice75 = this.state.slice30 | this.state.slice60;
        this.state.slice75 = this.state.slice22 ^ this.state.slice75;
        this.state.slice75 &= this.state.slice38 ^ -1;
        this.state.slice75 = this.state.slice6 | this.state.slice75;
        this.state.slice75 = this.state.slice69 ^ this.state.slice75;
        this.state.slice75 = this.state.slice14 & (this.state.slice75 ^ -1);
        this.state.slice69 = this.state.slice30 | this.state.slice108;
        this.state.slice69 &= this.state.slice38;
        this.state.slice69 = this.state.slice143 ^ this.state.slice69;
        this.state.slice94 = this.state.slice69 ^ this.state.slice94;
        this.state.slice78 = this.state.slice94 ^ this.state.slice78;
        // slice29 takes the result. slice78 is reused at once as slice45 ^ slice29, and the reads
        // further down use that value.
        this.state.slice29 = this.state.slice78 ^ this.state.slice29;
        this.state.slice78 = this.state.slice45 ^ this.state.slice29;
        // slice95, slice113, slice145 and slice107 are read with their incoming values. Each is
        // masked by ~slice29 or ORed with slice29 before it is used.
        this.state.slice95 = this.state.slice29 | this.state.slice95;
        this.state.slice95 = this.state.slice73 ^ this.state.slice95;
        // slice73 = slice95 & ~slice121 and slice95 = slice121 & ~slice95 are disjoint, and their
        // XOR, like their OR, equals slice95 ^ slice121. For slice95 = 1100 and slice121 = 1010
        // they are 0100 and 0010. slice73 must be computed first, since the second step overwrites
        // slice95.
        this.state.slice73 = this.state.slice95 & (this.state.slice121 ^ -1);
        this.state.slice95 = this.state.slice121 & (this.state.slice95 ^ -1);
        this.state.slice113 = this.state.slice113 & (this.state.slice29 ^ -1);
        this.state.slice113 = this.state.slice110 ^ this.state.slice113;
        this.state.slice73 = this.state.slice113 ^ this.state.slice73;
        // This is the first write to slice34. Its reads at the top of the method used the incoming
        // value; the reads in the slice26 block below use this one.
        this.state.slice34 = this.state.slice73 ^ this.state.slice34;
        this.state.slice95 = this.state.slice113 ^ this.state.slice95;
        this.state.slice149 = this.state.slice95 ^ this.state.slice149;
        this.state.slice145 = this.state.slice145 & (this.state.slice29 ^ -1);
        this.state.slice145 = this.state.slice85 ^ this.state.slice145;
        // This is the same split as for slice95: slice85 and slice145 get the two disjoint halves
        // of slice145 and slice121.
        this.state.slice85 = this.state.slice145 & (this.state.slice121 ^ -1);
        this.state.slice145 = this.state.slice121 & (this.state.slice145 ^ -1);
        this.state.slice95 = this.state.slice45 & (this.state.slice29 ^ -1);
        this.state.slice113 = this.state.slice95 & (this.state.slice37 ^ -1);
        this.state.slice73 = this.state.slice95 & (this.state.slice37 ^ -1);
        this.state.slice110 = this.state.slice45 & this.state.slice29;
        // slice110 is slice45 & slice29, so slice29 & ~slice110 equals slice29 & ~slice45: for
        // slice29 = 1100 and slice45 = 1010 that is 0100. slice145 is later set to the same
        // product directly, after the slice145 chain has been folded into slice52.
        this.state.slice94 = this.state.slice29 & (this.state.slice110 ^ -1);
        this.state.slice69 = this.state.slice37 | this.state.slice94;
        this.state.slice143 = this.state.slice29 | this.state.slice45;
        // (slice29 | slice45) & ~slice29 equals slice45 & ~slice29, the value slice95 took above:
        // for slice29 = 1100 and slice45 = 1010, 1110 & 0011 = 0010.
        this.state.slice143 = this.state.slice143 & (this.state.slice29 ^ -1);
        this.state.slice107 = this.state.slice29 | this.state.slice107;
        this.state.slice107 = this.state.slice120 ^ this.state.slice107;
        this.state.slice85 = this.state.slice107 ^ this.state.slice85;
        this.state.slice62 = this.state.slice85 ^ this.state.slice62;
        this.state.slice145 = this.state.slice107 ^ this.state.slice145;
        // This is the only update of slice52; its next read is the mask into slice152 after slice6
        // is written near the end.
        this.state.slice52 = this.state.slice145 ^ this.state.slice52;
        this.state.slice145 = this.state.slice29 & (this.state.slice45 ^ -1);
        this.state.slice122 = this.state.slice30 ^ this.state.slice122;
        this.state.slice68 = this.state.slice122 ^ this.state.slice68;
        this.state.slice68 = this.state.slice68 & (this.state.slice38 ^ -1);
        this.state.slice68 = this.state.slice152 ^ this.state.slice68;
        this.state.slice68 = this.state.slice46 & this.state.slice68;
        this.state.slice68 = this.state.slice141 ^ this.state.slice68;
        // slice61 takes the result. The block that follows combines it with slice15, slice23 and
        // slice31, and ends by folding values into slice136, slice50, slice122, slice54 and
        // slice32.
        this.state.slice61 = this.state.slice68 ^ this.state.slice61;
        this.state.slice68 = this.state.slice31 | this.state.slice61;
        // slice141 and slice152 both get slice15 & ~slice61. slice15 & slice61 is likewise
        // recomputed into slice122, slice160 and slice107, because each copy is changed
        // differently afterwards.
        this.state.slice141 = this.state.slice15 & (this.state.slice61 ^ -1);
        this.state.slice152 = this.state.slice15 & (this.state.slice61 ^ -1);
        this.state.slice122 = this.state.slice15 & this.state.slice61;
        this.state.slice122 = this.state.slice31 & (this.state.slice122 ^ -1);
        this.state.slice133 = this.state.slice61 ^ this.state.slice133;
        this.state.slice107 = this.state.slice61 & (this.state.slice23 ^ -1);
        this.state.slice85 = this.state.slice15 & this.state.slice107;
        // slice107 is slice61 & ~slice23, so slice61 & ~slice107 equals slice61 & slice23, the
        // same product slice67 is given a few steps later. For slice61 = 1100 and slice23 = 1010,
        // slice107 = 0100 and slice120 = 1000.
        this.state.slice120 = this.state.slice61 & (this.state.slice107 ^ -1);
        this.state.slice114 = this.state.slice31 & (this.state.slice120 ^ -1);
        this.state.slice92 = this.state.slice15 & (this.state.slice107 ^ -1);
        // slice107 ^ (slice15 & ~slice107) equals slice15 | slice107, since the two terms share no
        // set lane: for slice15 = 1010 and slice107 = 0100 it is 1010 ^ 0100 = 1110.
        this.state.slice92 = this.state.slice107 ^ this.state.slice92;
        this.state.slice67 = this.state.slice61 & this.state.slice23;
        this.state.slice87 = this.state.slice67 ^ this.state.slice15;
        this.state.slice68 = this.state.slice87 ^ this.state.slice68;
        this.state.slice87 &= this.state.slice31;
        this.state.slice160 = this.state.slice15 & this.state.slice61;
        this.state.slice162 = this.state.slice15 & (this.state.slice61 ^ -1);
        this.state.slice162 &= this.state.slice31;
        this.state.slice162 = this.state.slice140 ^ this.state.slice162;
        this.state.slice162 = this.state.slice7 & (this.state.slice162 ^ -1);
        this.state.slice140 = this.state.slice15 & (this.state.slice61 ^ -1);
        this.state.slice140 = this.state.slice107 ^ this.state.slice140;
        this.state.slice107 = this.state.slice15 & this.state.slice61;
        this.state.slice107 = this.state.slice67 ^ this.state.slice107;
        this.state.slice116 = this.state.slice107 & this.state.slice31;
        this.state.slice97 = this.state.slice107 & (this.state.slice31 ^ -1);
        this.state.slice97 = this.state.slice107 ^ this.state.slice97;
        this.state.slice97 = this.state.slice7 & this.state.slice97;
        this.state.slice97 = this.state.slice39 | this.state.slice97;
        this.state.slice107 = this.state.slice15 & this.state.slice61;
        this.state.slice139 = this.state.slice15 & (this.state.slice61 ^ -1);
        this.state.slice139 = this.state.slice67 ^ this.state.slice139;
        this.state.slice139 &= this.state.slice31;
        this.state.slice139 = this.state.slice133 ^ this.state.slice139;
        this.state.slice139 = this.state.slice7 & this.state.slice139;
        this.state.slice133 = this.state.slice23 ^ this.state.slice61;
        this.state.slice107 = this.state.slice133 ^ this.state.slice107;
        this.state.slice107 &= this.state.slice31 ^ -1;
        this.state.slice107 = this.state.slice140 ^ this.state.slice107;
        this.state.slice67 = this.state.slice15 & (this.state.slice133 ^ -1);
        this.state.slice67 &= this.state.slice31;
        this.state.slice141 = this.state.slice133 ^ this.state.slice141;
        this.state.slice116 = this.state.slice141 ^ this.state.slice116;
        this.state.slice116 = this.state.slice7 & this.state.slice116;
        this.state.slice116 = this.state.slice68 ^ this.state.slice116;
        this.state.slice87 = this.state.slice133 ^ this.state.slice87;
        this.state.slice136 = this.state.slice87 ^ this.state.slice136;
        this.state.slice87 = this.state.slice61 & (this.state.slice110 ^ -1);
        this.state.slice133 = this.state.slice23 & (this.state.slice61 ^ -1);
        this.state.slice68 = this.state.slice31 & (this.state.slice133 ^ -1);
        this.state.slice68 = this.state.slice140 ^ this.state.slice68;
        this.state.slice68 = this.state.slice7 & this.state.slice68;
        this.state.slice152 = this.state.slice133 ^ this.state.slice152;
        this.state.slice140 = this.state.slice31 & (this.state.slice152 ^ -1);
        this.state.slice140 = this.state.slice120 ^ this.state.slice140;
        this.state.slice68 = this.state.slice140 ^ this.state.slice68;
        this.state.slice68 &= this.state.slice39 ^ -1;
        this.state.slice68 = this.state.slice116 ^ this.state.slice68;
        // This is the only update of slice50. From here it is the mask that splits slice4 and
        // slice26 in the slice4 block, and the slice111 step in the slice26 block reads this value
        // too.
        this.state.slice50 = this.state.slice68 ^ this.state.slice50;
        this.state.slice152 = this.state.slice31 & (this.state.slice152 ^ -1);
        this.state.slice152 = this.state.slice92 ^ this.state.slice152;
        this.state.slice162 = this.state.slice152 ^ this.state.slice162;
        // slice133 is slice23 & ~slice61 at this point, so slice133 | slice61 equals slice23 |
        // slice61. slice152 keeps this value for the slice160 and slice85 steps that follow.
        this.state.slice152 = this.state.slice133 | this.state.slice61;
        this.state.slice160 = this.state.slice152 ^ this.state.slice160;
        this.state.slice122 = this.state.slice160 ^ this.state.slice122;
        this.state.slice122 = this.state.slice7 & this.state.slice122;
        this.state.slice122 = this.state.slice114 ^ this.state.slice122;
        this.state.slice122 |= this.state.slice39;
        this.state.slice122 = this.state.slice136 ^ this.state.slice122;
        // slice122 is mixed with slice28 last, after slice136 has been folded in. slice28 is read
        // here and in the slice12 block, and is never written.
        this.state.slice122 ^= this.state.slice28;
        this.state.slice85 = this.state.slice152 ^ this.state.slice85;
        this.state.slice67 = this.state.slice85 ^ this.state.slice67;
        this.state.slice139 = this.state.slice67 ^ this.state.slice139;
        this.state.slice139 &= this.state.slice39 ^ -1;
        this.state.slice139 = this.state.slice162 ^ this.state.slice139;
        // This is the only write to slice54; every read above used its incoming value. The next
        // reads of slice54 come after slice0 is updated.
        this.state.slice54 = this.state.slice139 ^ this.state.slice54;
        this.state.slice139 = this.state.slice15 & this.state.slice133;
        // (slice15 & slice133) ^ slice133 leaves slice133 & ~slice15, and slice133 is still
        // slice23 & ~slice61. For slice133 = 1100 and slice15 = 1010, that is 1000 ^ 1100 = 0100.
        this.state.slice139 = this.state.slice133 ^ this.state.slice139;
        this.state.slice139 = this.state.slice7 & (this.state.slice139 ^ -1);
        this.state.slice139 = this.state.slice107 ^ this.state.slice139;
        this.state.slice97 = this.state.slice139 ^ this.state.slice97;
        this.state.slice32 = this.state.slice97 ^ this.state.slice32;
        // This is the first write to slice108; every earlier read used its incoming value.
        this.state.slice108 &= this.state.slice30 ^ -1;
        this.state.slice108 = this.state.slice60 ^ this.state.slice108;
        this.state.slice108 &= this.state.slice38;
        this.state.slice108 = this.state.slice6 | this.state.slice108;
        this.state.slice108 = this.state.slice71 ^ this.state.slice108;
        this.state.slice75 = this.state.slice108 ^ this.state.slice75;
        // slice55 takes the result, and slice48 and slice91 are then masked by it, each with its
        // incoming value.
        this.state.slice55 = this.state.slice75 ^ this.state.slice55;
        this.state.slice48 &= this.state.slice55 ^ -1;
        this.state.slice91 = this.state.slice55 & (this.state.slice91 ^ -1);
        this.state.slice75 = this.state.slice30 | this.state.slice60;
        this.state.slice75 = this.state.slice38 & (this.state.slice75 ^ -1);
        this.state.slice65 = this.state.slice75 ^ this.state.slice65;
        this.state.slice65 = this.state.slice14 & this.state.slice65;
        this.state.slice65 = this.state.slice59 ^ this.state.slice65;
        // slice51 takes the result and slice142 is XORed with it. The steps below split slice51 by
        // slice5 and slice27, and mask most of the products with ~slice121.
        this.state.slice51 = this.state.slice65 ^ this.state.slice51;
        // slice142 takes slice51 here. Near the end of the slice51 block it is XORed into
        // slice139, before it is reused for slice39 & slice98.
        this.state.slice142 = this.state.slice51 ^ this.state.slice142;
        this.state.slice65 = this.state.slice5 | this.state.slice51;
        this.state.slice59 = this.state.slice27 | this.state.slice65;
        this.state.slice59 = this.state.slice121 | this.state.slice59;
        this.state.slice65 = this.state.slice27 | this.state.slice65;
        this.state.slice75 = this.state.slice51 & (this.state.slice5 ^ -1);
        this.state.slice108 = this.state.slice75 & (this.state.slice27 ^ -1);
        this.state.slice71 = this.state.slice75 & (this.state.slice121 ^ -1);
        this.state.slice97 = this.state.slice75 ^ this.state.slice27;
        this.state.slice97 = this.state.slice97 ^ this.state.slice121;
        // slice75 is slice51 & ~slice5, so slice51 & ~slice75 equals slice51 & slice5, which
        // slice162 is set to directly further down. For slice51 = 1100 and slice5 = 1010, slice75
        // = 0100 and slice139 = 1000.
        this.state.slice139 = this.state.slice51 & (this.state.slice75 ^ -1);
        this.state.slice107 = this.state.slice121 | this.state.slice139;
        this.state.slice107 = this.state.slice51 ^ this.state.slice107;
        this.state.slice133 = this.state.slice139 ^ this.state.slice27;
        this.state.slice133 = this.state.slice133 & (this.state.slice121 ^ -1);
        this.state.slice133 = this.state.slice157 ^ this.state.slice133;
        this.state.slice65 = this.state.slice139 ^ this.state.slice65;
        this.state.slice65 = this.state.slice65 & (this.state.slice121 ^ -1);
        this.state.slice65 = this.state.slice51 ^ this.state.slice65;
        this.state.slice139 = this.state.slice75 & (this.state.slice27 ^ -1);
        this.state.slice157 = this.state.slice27 | this.state.slice75;
        this.state.slice76 = this.state.slice157 ^ this.state.slice76;
        this.state.slice157 = this.state.slice51 & (this.state.slice27 ^ -1);
        this.state.slice162 = this.state.slice51 & this.state.slice5;
        this.state.slice67 = this.state.slice5 ^ this.state.slice51;
        this.state.slice85 = this.state.slice67 & (this.state.slice27 ^ -1);
        this.state.slice85 = this.state.slice162 ^ this.state.slice85;
        this.state.slice161 = this.state.slice85 ^ this.state.slice161;
        this.state.slice85 = this.state.slice67 & (this.state.slice27 ^ -1);
        this.state.slice85 = this.state.slice75 ^ this.state.slice85;
        this.state.slice157 = this.state.slice67 ^ this.state.slice157;
        this.state.slice157 = this.state.slice121 | this.state.slice157;
        this.state.slice75 = this.state.slice5 & (this.state.slice51 ^ -1);
        this.state.slice162 = this.state.slice27 | this.state.slice75;
        this.state.slice162 = this.state.slice67 ^ this.state.slice162;
        this.state.slice157 = this.state.slice162 ^ this.state.slice157;
        this.state.slice162 = this.state.slice27 | this.state.slice75;
        this.state.slice162 = this.state.slice5 ^ this.state.slice162;
        this.state.slice152 = this.state.slice121 | this.state.slice162;
        this.state.slice71 = this.state.slice162 ^ this.state.slice71;
        // slice75 is now slice5 & ~slice51, so slice75 | slice51 equals slice5 | slice51. From
        // here slice162 feeds the three rebuilds of slice162 & ~slice27 into slice136, and the XOR
        // into slice139.
        this.state.slice162 = this.state.slice75 | this.state.slice51;
        this.state.slice136 = this.state.slice162 & (this.state.slice27 ^ -1);
        this.state.slice130 = this.state.slice136 ^ this.state.slice130;
        this.state.slice59 = this.state.slice136 ^ this.state.slice59;
        // slice162 & ~slice27 is recomputed into slice136 three times, each only after the
        // previous copy has been folded elsewhere. The first went into slice130 and slice59, this
        // one goes into slice152, and the last stays in slice136.
        this.state.slice136 = this.state.slice162 & (this.state.slice27 ^ -1);
        this.state.slice136 = this.state.slice51 ^ this.state.slice136;
        this.state.slice152 = this.state.slice136 ^ this.state.slice152;
        this.state.slice136 = this.state.slice162 & (this.state.slice27 ^ -1);
        this.state.slice136 = this.state.slice67 ^ this.state.slice136;
        this.state.slice136 = this.state.slice121 | this.state.slice136;
        this.state.slice139 = this.state.slice162 ^ this.state.slice139;
        this.state.slice136 = this.state.slice139 ^ this.state.slice136;
        this.state.slice139 = this.state.slice75 & (this.state.slice27 ^ -1);
        this.state.slice139 = this.state.slice67 ^ this.state.slice139;
        this.state.slice139 = this.state.slice121 | this.state.slice139;
        this.state.slice139 = this.state.slice142 ^ this.state.slice139;
        this.state.slice108 = this.state.slice75 ^ this.state.slice108;
        this.state.slice108 = this.state.slice108 ^ this.state.slice121;
        // slice1, slice17, slice25, slice80, slice103 and slice12 are read here with their
        // incoming values, and from this point they are reused as scratch.
        this.state.slice1 = this.state.slice17 & (this.state.slice1 ^ -1);
        this.state.slice25 = this.state.slice1 & (this.state.slice25 ^ -1);
        this.state.slice25 = this.state.slice33 & (this.state.slice25 ^ -1);
        this.state.slice80 = this.state.slice25 ^ this.state.slice80;
        // slice63 is read here with its incoming value. Its only write comes after the slice77
        // block, and every later mask on slice63 uses that new value.
        this.state.slice80 = this.state.slice80 | this.state.slice63;
        this.state.slice80 = this.state.slice103 ^ this.state.slice80;
        this.state.slice12 = this.state.slice80 ^ this.state.slice12;
        this.state.slice80 = this.state.slice12 & (this.state.slice101 ^ -1);
        this.state.slice80 &= this.state.slice36 ^ -1;
        this.state.slice103 = this.state.slice12 & this.state.slice4;
        this.state.slice103 = this.state.slice20 ^ this.state.slice103;
        this.state.slice25 = this.state.slice4 ^ this.state.slice12;
        this.state.slice33 = this.state.slice12 & (this.state.slice112 ^ -1);
        // slice112 ^ (slice12 & ~slice112) equals slice12 | slice112, because the two terms share
        // no set lane. With the OR below, slice33 becomes slice12 | slice112 | slice36. slice112
        // is read with its incoming value here and in the slice70 and slice146 steps.
        this.state.slice33 = this.state.slice112 ^ this.state.slice33;
        this.state.slice33 |= this.state.slice36;
        this.state.slice1 = this.state.slice12 & this.state.slice4;
        this.state.slice1 = this.state.slice70 ^ this.state.slice1;
        this.state.slice70 = this.state.slice12 & (this.state.slice146 ^ -1);
        this.state.slice70 = this.state.slice112 ^ this.state.slice70;
        this.state.slice17 = this.state.slice70 | this.state.slice36;
        this.state.slice17 = this.state.slice25 ^ this.state.slice17;
        this.state.slice70 |= this.state.slice36;
        this.state.slice70 = this.state.slice1 ^ this.state.slice70;
        this.state.slice70 |= this.state.slice28;
        this.state.slice1 = this.state.slice12 & (this.state.slice20 ^ -1);
        this.state.slice1 = this.state.slice98 ^ this.state.slice1;
        this.state.slice33 = this.state.slice1 ^ this.state.slice33;
        this.state.slice104 = this.state.slice12 & this.state.slice104;
        this.state.slice104 |= this.state.slice36;
        this.state.slice1 = this.state.slice12 & (this.state.slice4 ^ -1);
        this.state.slice1 = this.state.slice146 ^ this.state.slice1;
        this.state.slice104 = this.state.slice1 ^ this.state.slice104;
        this.state.slice70 = this.state.slice104 ^ this.state.slice70;
        this.state.slice129 = this.state.slice12 & (this.state.slice129 ^ -1);
        this.state.slice129 = this.state.slice101 ^ this.state.slice129;
        this.state.slice80 = this.state.slice129 ^ this.state.slice80;
        this.state.slice129 = this.state.slice12 & (this.state.slice146 ^ -1);
        this.state.slice129 &= this.state.slice36 ^ -1;
        this.state.slice129 = this.state.slice103 ^ this.state.slice129;
        this.state.slice129 &= this.state.slice28 ^ -1;
        this.state.slice129 = this.state.slice17 ^ this.state.slice129;
        // The slice70, slice1 and slice129 steps above read slice146 with its incoming value. This
        // is its first write, and the slice77 and slice88 steps read the new value.
        this.state.slice146 = this.state.slice12 & this.state.slice146;
        this.state.slice146 = this.state.slice112 ^ this.state.slice146;
        this.state.slice77 = this.state.slice146 ^ this.state.slice77;
        this.state.slice77 |= this.state.slice28;
        this.state.slice77 = this.state.slice33 ^ this.state.slice77;
        // slice33 = slice58 & ~slice77, XORed with slice70, goes into slice63. Further down,
        // slice77 & ~slice58 with the same slice70 goes into slice53, and the same pair of masks
        // over slice58 and slice88, XORed with slice129, feeds slice49 and slice35. The two masks
        // in each pair are disjoint: for slice58 = 1100 and slice77 = 1010 they are 0100 and 0010.
        this.state.slice33 = this.state.slice58 & (this.state.slice77 ^ -1);
        this.state.slice33 = this.state.slice70 ^ this.state.slice33;
        // slice63 takes the result. The steps below combine it with slice31, slice39 and slice55,
        // and mask with slice47.
        this.state.slice63 = this.state.slice33 ^ this.state.slice63;
        this.state.slice33 = this.state.slice31 & (this.state.slice63 ^ -1);
        this.state.slice112 = this.state.slice39 & (this.state.slice33 ^ -1);
        this.state.slice17 = this.state.slice33 ^ this.state.slice39;
        this.state.slice17 &= this.state.slice55 ^ -1;
        this.state.slice103 = this.state.slice39 & this.state.slice33;
        this.state.slice103 &= this.state.slice55 ^ -1;
        this.state.slice103 = this.state.slice33 ^ this.state.slice103;
        this.state.slice101 = this.state.slice31 & (this.state.slice33 ^ -1);
        this.state.slice104 = this.state.slice39 & (this.state.slice101 ^ -1);
        this.state.slice104 = this.state.slice101 ^ this.state.slice104;
        this.state.slice101 = this.state.slice39 & (this.state.slice101 ^ -1);
        this.state.slice101 = this.state.slice55 | this.state.slice101;
        this.state.slice1 = this.state.slice39 & (this.state.slice33 ^ -1);
        this.state.slice98 = this.state.slice63 ^ this.state.slice31;
        this.state.slice25 = this.state.slice39 & this.state.slice98;
        this.state.slice25 = this.state.slice33 ^ this.state.slice25;
        this.state.slice142 = this.state.slice39 & this.state.slice98;
        this.state.slice67 = this.state.slice98 ^ this.state.slice39;
        this.state.slice67 &= this.state.slice55 ^ -1;
        this.state.slice112 = this.state.slice98 ^ this.state.slice112;
        this.state.slice101 = this.state.slice112 ^ this.state.slice101;
        this.state.slice98 = this.state.slice39 & (this.state.slice98 ^ -1);
        this.state.slice98 = this.state.slice33 ^ this.state.slice98;
        this.state.slice48 = this.state.slice98 ^ this.state.slice48;
        this.state.slice48 = this.state.slice47 & (this.state.slice48 ^ -1);
        this.state.slice98 = this.state.slice63 & this.state.slice31;
        this.state.slice98 = this.state.slice39 & this.state.slice98;
        this.state.slice98 = this.state.slice31 ^ this.state.slice98;
        this.state.slice98 = this.state.slice55 | this.state.slice98;
        this.state.slice33 = this.state.slice39 & (this.state.slice63 ^ -1);
        this.state.slice98 = this.state.slice33 ^ this.state.slice98;
        this.state.slice124 = this.state.slice63 & (this.state.slice124 ^ -1);
        this.state.slice124 = this.state.slice64 ^ this.state.slice124;
        // slice12 is folded again here, after every step above that masks with its previous value
        // has run.
        this.state.slice12 = this.state.slice124 ^ this.state.slice12;
        this.state.slice164 &= this.state.slice63 ^ -1;
        this.state.slice164 = this.state.slice86 ^ this.state.slice164;
        // This is the second and last write to slice30. Reads from here on see this value,
        // including slice14 | slice30 and the products with slice60 and slice22.
        this.state.slice30 = this.state.slice164 ^ this.state.slice30;
        this.state.slice164 = this.state.slice63 | this.state.slice31;
        // slice118 is read here with its incoming value and updated in place. slice124 reads it
        // before slice55 widens it a few steps on.
        this.state.slice118 = this.state.slice164 ^ this.state.slice118;
        this.state.slice124 = this.state.slice55 & (this.state.slice118 ^ -1);
        this.state.slice124 = this.state.slice104 ^ this.state.slice124;
        this.state.slice124 = this.state.slice47 & (this.state.slice124 ^ -1);
        this.state.slice118 = this.state.slice55 | this.state.slice118;
        this.state.slice64 = this.state.slice55 & (this.state.slice164 ^ -1);
        this.state.slice64 = this.state.slice112 ^ this.state.slice64;
        this.state.slice64 = this.state.slice47 & this.state.slice64;
        this.state.slice112 = this.state.slice39 & this.state.slice63;
        this.state.slice111 = this.state.slice63 & (this.state.slice111 ^ -1);
        this.state.slice111 = this.state.slice86 ^ this.state.slice111;
        // slice26 takes the result. slice86, slice33, slice162, slice114, slice160 and slice92
        // become combinations of slice26 and slice34, which the slice105 block uses.
        this.state.slice26 = this.state.slice111 ^ this.state.slice26;
        this.state.slice111 = this.state.slice50 & this.state.slice26;
        this.state.slice86 = this.state.slice34 ^ this.state.slice26;
        this.state.slice33 = this.state.slice34 & this.state.slice26;
        this.state.slice162 = this.state.slice34 & (this.state.slice26 ^ -1);
        // slice26 | (slice34 & ~slice26) equals slice26 | slice34, the same value slice92 gets two
        // steps below. Both copies are kept because the slice105 block rewrites them in different
        // ways. For slice26 = 1100 and slice34 = 1010, both are 1110.
        this.state.slice114 = this.state.slice26 | this.state.slice162;
        this.state.slice160 = this.state.slice26 & (this.state.slice34 ^ -1);
        this.state.slice92 = this.state.slice26 | this.state.slice34;
        this.state.slice68 = this.state.slice39 & (this.state.slice63 ^ -1);
        // slice63 ^ (slice39 & ~slice63) equals slice39 | slice63. The result feeds slice116 now,
        // and the slice116 chain reads it again, unchanged, just before slice60 is written.
        this.state.slice68 = this.state.slice63 ^ this.state.slice68;
        this.state.slice116 = this.state.slice68 & (this.state.slice55 ^ -1);
        this.state.slice158 = this.state.slice63 & this.state.slice158;
        this.state.slice158 = this.state.slice18 ^ this.state.slice158;
        this.state.slice40 = this.state.slice158 ^ this.state.slice40;
        this.state.slice123 = this.state.slice63 ^ this.state.slice123;
        this.state.slice91 = this.state.slice123 ^ this.state.slice91;
        this.state.slice67 = this.state.slice123 ^ this.state.slice67;
        this.state.slice67 = this.state.slice47 & this.state.slice67;
        this.state.slice67 = this.state.slice91 ^ this.state.slice67;
        this.state.slice91 = this.state.slice63 & (this.state.slice31 ^ -1);
        this.state.slice142 = this.state.slice91 ^ this.state.slice142;
        this.state.slice17 = this.state.slice142 ^ this.state.slice17;
        this.state.slice48 = this.state.slice17 ^ this.state.slice48;
        this.state.slice125 = this.state.slice91 ^ this.state.slice125;
        this.state.slice125 &= this.state.slice55 ^ -1;
        this.state.slice125 = this.state.slice25 ^ this.state.slice125;
        this.state.slice125 = this.state.slice47 & this.state.slice125;
        this.state.slice125 = this.state.slice103 ^ this.state.slice125;
        this.state.slice125 |= this.state.slice89;
        this.state.slice112 = this.state.slice91 ^ this.state.slice112;
        this.state.slice112 = this.state.slice47 & (this.state.slice112 ^ -1);
        this.state.slice112 = this.state.slice101 ^ this.state.slice112;
        this.state.slice125 = this.state.slice112 ^ this.state.slice125;
        // slice8 is read next only when slice138 is masked by it, after slice0 changes.
        this.state.slice8 = this.state.slice125 ^ this.state.slice8;
        this.state.slice125 = this.state.slice39 & this.state.slice91;
        // (slice39 & slice91) ^ slice91 leaves slice91 & ~slice39, and slice91 is slice63 &
        // ~slice31 here. For slice91 = 1100 and slice39 = 1010, that is 1000 ^ 1100 = 0100.
        this.state.slice125 = this.state.slice91 ^ this.state.slice125;
        this.state.slice125 &= this.state.slice55 ^ -1;
        this.state.slice125 = this.state.slice164 ^ this.state.slice125;
        this.state.slice124 = this.state.slice125 ^ this.state.slice124;
        this.state.slice124 &= this.state.slice89 ^ -1;
        this.state.slice124 = this.state.slice48 ^ this.state.slice124;
        this.state.slice124 = this.state.slice124 ^ this.state.slice58;
        this.state.slice1 = this.state.slice91 ^ this.state.slice1;
        this.state.slice116 = this.state.slice1 ^ this.state.slice116;
        this.state.slice64 = this.state.slice116 ^ this.state.slice64;
        // slice91 is slice63 & ~slice31, so slice31 | slice91 equals slice63 | slice31, the value
        // slice164 still holds from above.
        this.state.slice91 = this.state.slice31 | this.state.slice91;
        this.state.slice116 = this.state.slice91 ^ this.state.slice39;
        this.state.slice116 &= this.state.slice55 ^ -1;
        this.state.slice116 = this.state.slice68 ^ this.state.slice116;
        this.state.slice116 = this.state.slice47 & (this.state.slice116 ^ -1);
        this.state.slice116 = this.state.slice98 ^ this.state.slice116;
        this.state.slice116 |= this.state.slice89;
        this.state.slice116 = this.state.slice67 ^ this.state.slice116;
        // This is the only write to slice60. The earlier reads of slice60 used its incoming value;
        // the reads below use this one.
        this.state.slice60 = this.state.slice116 ^ this.state.slice60;
        this.state.slice116 = this.state.slice30 | this.state.slice60;
        // slice60 ^ (slice30 | slice60) leaves slice30 & ~slice60: for slice30 = 1100 and slice60
        // = 1010, 1110 ^ 1010 = 0100. Both slice30 and slice60 hold their final values here, since
        // each has already taken its last write.
        this.state.slice116 = this.state.slice60 ^ this.state.slice116;
        // slice60 & ~slice30 is written into slice67, slice68 and slice48 separately instead of
        // being shared. slice68 and slice48 are later combined with different values built from
        // slice22.
        this.state.slice67 = this.state.slice60 & (this.state.slice30 ^ -1);
        this.state.slice98 = this.state.slice60 & (this.state.slice122 ^ -1);
        this.state.slice68 = this.state.slice60 & (this.state.slice30 ^ -1);
        this.state.slice1 = this.state.slice30 | this.state.slice60;
        this.state.slice48 = this.state.slice60 & (this.state.slice30 ^ -1);
        this.state.slice91 = this.state.slice39 & this.state.slice91;
        this.state.slice91 = this.state.slice164 ^ this.state.slice91;
        this.state.slice118 = this.state.slice91 ^ this.state.slice118;
        this.state.slice118 = this.state.slice47 & this.state.slice118;
        this.state.slice91 = this.state.slice55 | this.state.slice91;
        this.state.slice91 = this.state.slice104 ^ this.state.slice91;
        this.state.slice118 = this.state.slice91 ^ this.state.slice118;
        this.state.slice118 &= this.state.slice89 ^ -1;
        this.state.slice118 = this.state.slice64 ^ this.state.slice118;
        // slice10 was read once near the top with its incoming value. From here its new value
        // masks the slice2 and slice105 products.
        this.state.slice10 = this.state.slice118 ^ this.state.slice10;
        this.state.slice77 = this.state.slice77 & (this.state.slice58 ^ -1);
        this.state.slice77 = this.state.slice70 ^ this.state.slice77;
        // slice53 takes the result and drives the products with slice29, slice45, slice110,
        // slice145, slice78 and slice37 that follow.
        this.state.slice53 = this.state.slice77 ^ this.state.slice53;
        this.state.slice77 = this.state.slice29 ^ this.state.slice53;
        this.state.slice77 &= this.state.slice37 ^ -1;
        this.state.slice70 = this.state.slice53 & this.state.slice110;
        this.state.slice70 &= this.state.slice37 ^ -1;
        this.state.slice118 = this.state.slice53 & this.state.slice145;
        this.state.slice118 = this.state.slice78 ^ this.state.slice118;
        this.state.slice118 &= this.state.slice37 ^ -1;
        this.state.slice64 = this.state.slice53 & this.state.slice78;
        this.state.slice64 = this.state.slice78 ^ this.state.slice64;
        this.state.slice91 = this.state.slice53 & (this.state.slice29 ^ -1);
        this.state.slice91 &= this.state.slice37;
        this.state.slice104 = this.state.slice53 & (this.state.slice45 ^ -1);
        this.state.slice113 = this.state.slice104 ^ this.state.slice113;
        this.state.slice113 = this.state.slice61 & this.state.slice113;
        // slice53 & ~slice45 is computed again, because the copy above was already folded into
        // slice113. This copy is XORed with slice94, still the slice29 & ~slice45 product, and
        // then joins slice118.
        this.state.slice104 = this.state.slice53 & (this.state.slice45 ^ -1);
        this.state.slice104 = this.state.slice94 ^ this.state.slice104;
        this.state.slice118 = this.state.slice104 ^ this.state.slice118;
        this.state.slice113 = this.state.slice118 ^ this.state.slice113;
        this.state.slice113 |= this.state.slice7;
        this.state.slice118 = this.state.slice95 ^ this.state.slice53;
        this.state.slice118 = this.state.slice118 ^ this.state.slice37;
        this.state.slice104 = this.state.slice53 & (this.state.slice29 ^ -1);
        // slice29 ^ (slice53 & ~slice29) equals slice29 | slice53: for slice29 = 1100 and slice53
        // = 1010, 1100 ^ 0010 = 1110. The next step reads it as a mask into slice164 before
        // slice37 widens slice104.
        this.state.slice104 = this.state.slice29 ^ this.state.slice104;
        this.state.slice164 = this.state.slice104 & (this.state.slice37 ^ -1);
        this.state.slice164 = this.state.slice78 ^ this.state.slice164;
        this.state.slice104 = this.state.slice37 | this.state.slice104;
        this.state.slice104 = this.state.slice53 ^ this.state.slice104;
        this.state.slice104 = this.state.slice61 & this.state.slice104;
        this.state.slice104 = this.state.slice164 ^ this.state.slice104;
        this.state.slice113 = this.state.slice104 ^ this.state.slice113;
        // slice2 was read only once at the top, with its incoming value. From here the new value
        // is split by slice149, slice162, slice86 and slice160.
        this.state.slice2 = this.state.slice113 ^ this.state.slice2;
        this.state.slice113 = this.state.slice2 & (this.state.slice149 ^ -1);
        this.state.slice104 = this.state.slice2 & (this.state.slice149 ^ -1);
        this.state.slice164 = this.state.slice162 & this.state.slice2;
        this.state.slice164 = this.state.slice10 | this.state.slice164;
        this.state.slice125 = this.state.slice2 & (this.state.slice149 ^ -1);
        // slice2 ^ (slice2 & ~slice149) leaves slice2 & slice149, the half of slice2 opposite the
        // slice2 & ~slice149 products above. For slice2 = 1100 and slice149 = 1010, 1100 ^ 0100 =
        // 1000. slice125 holds this until it is masked by ~slice135.
        this.state.slice125 = this.state.slice2 ^ this.state.slice125;
        this.state.slice112 = this.state.slice86 & (this.state.slice2 ^ -1);
        this.state.slice101 = this.state.slice2 & (this.state.slice160 ^ -1);
        this.state.slice101 &= this.state.slice10 ^ -1;
        this.state.slice103 = this.state.slice53 & (this.state.slice29 ^ -1);
        this.state.slice103 = this.state.slice110 ^ this.state.slice103;
        this.state.slice73 = this.state.slice103 ^ this.state.slice73;
        this.state.slice73 = this.state.slice61 & this.state.slice73;
        this.state.slice103 = this.state.slice53 & this.state.slice110;
        this.state.slice103 = this.state.slice78 ^ this.state.slice103;
        this.state.slice25 = this.state.slice53 & this.state.slice45;
        this.state.slice91 = this.state.slice25 ^ this.state.slice91;
        this.state.slice91 = this.state.slice61 & this.state.slice91;
        this.state.slice91 = this.state.slice70 ^ this.state.slice91;
        this.state.slice91 = this.state.slice7 | this.state.slice91;
        this.state.slice25 = this.state.slice37 | this.state.slice25;
        this.state.slice25 = this.state.slice64 ^ this.state.slice25;
        this.state.slice73 = this.state.slice25 ^ this.state.slice73;
        this.state.slice95 = this.state.slice53 & this.state.slice95;
        this.state.slice95 = this.state.slice29 ^ this.state.slice95;
        this.state.slice69 = this.state.slice95 ^ this.state.slice69;
        this.state.slice69 = this.state.slice61 & (this.state.slice69 ^ -1);
        this.state.slice145 = this.state.slice145 ^ this.state.slice53;
        this.state.slice95 = this.state.slice53 & (this.state.slice110 ^ -1);
        this.state.slice95 = this.state.slice143 ^ this.state.slice95;
        this.state.slice95 = this.state.slice37 & (this.state.slice95 ^ -1);
        this.state.slice95 = this.state.slice103 ^ this.state.slice95;
        this.state.slice87 = this.state.slice95 ^ this.state.slice87;
        this.state.slice91 = this.state.slice87 ^ this.state.slice91;
        // slice4 takes the result; the slice12 block above read it with its incoming value. The
        // block below splits slice4 and slice26 by slice50.
        this.state.slice4 = this.state.slice91 ^ this.state.slice4;
        this.state.slice91 = this.state.slice12 & this.state.slice4;
        this.state.slice87 = this.state.slice4 & this.state.slice26;
        this.state.slice95 = this.state.slice50 & this.state.slice87;
        this.state.slice111 = this.state.slice87 ^ this.state.slice111;
        this.state.slice143 = this.state.slice4 & (this.state.slice26 ^ -1);
        // slice143 is slice4 & ~slice26, so slice4 & ~slice143 equals slice4 & slice26, the value
        // slice87 already holds. For slice4 = 1100 and slice26 = 1010, slice143 = 0100 and slice25
        // = 1000.
        this.state.slice25 = this.state.slice4 & (this.state.slice143 ^ -1);
        this.state.slice64 = this.state.slice50 & (this.state.slice25 ^ -1);
        this.state.slice70 = this.state.slice50 & (this.state.slice143 ^ -1);
        this.state.slice17 = this.state.slice50 & this.state.slice143;
        this.state.slice142 = this.state.slice50 & this.state.slice143;
        this.state.slice123 = this.state.slice50 & this.state.slice143;
        this.state.slice123 = this.state.slice26 ^ this.state.slice123;
        this.state.slice95 = this.state.slice143 ^ this.state.slice95;
        // slice50 & slice143 is written four times, into slice17, slice142, slice123 and slice158,
        // because each copy is then combined with a different value. The next step turns slice143
        // itself into slice50 & ~slice143, so all four copies must come first.
        this.state.slice158 = this.state.slice50 & this.state.slice143;
        this.state.slice143 = this.state.slice50 & (this.state.slice143 ^ -1);
        this.state.slice143 = this.state.slice26 ^ this.state.slice143;
        this.state.slice18 = this.state.slice50 & (this.state.slice4 ^ -1);
        // slice4 ^ (slice50 & ~slice4) equals slice4 | slice50: for slice4 = 1100 and slice50 =
        // 1010, 1100 ^ 0010 = 1110.
        this.state.slice18 = this.state.slice4 ^ this.state.slice18;
        this.state.slice140 = this.state.slice26 ^ this.state.slice4;
        this.state.slice70 = this.state.slice140 ^ this.state.slice70;
        this.state.slice120 = this.state.slice50 & (this.state.slice140 ^ -1);
        this.state.slice120 = this.state.slice87 ^ this.state.slice120;
        this.state.slice87 = this.state.slice50 & this.state.slice140;
        this.state.slice87 = this.state.slice25 ^ this.state.slice87;
        this.state.slice25 = this.state.slice26 | this.state.slice4;
        this.state.slice158 = this.state.slice25 ^ this.state.slice158;
        this.state.slice64 = this.state.slice25 ^ this.state.slice64;
        this.state.slice141 = this.state.slice50 & (this.state.slice4 ^ -1);
        this.state.slice141 = this.state.slice140 ^ this.state.slice141;
        this.state.slice79 = this.state.slice50 & (this.state.slice4 ^ -1);
        this.state.slice79 = this.state.slice25 ^ this.state.slice79;
        this.state.slice25 = this.state.slice26 & (this.state.slice4 ^ -1);
        this.state.slice147 = this.state.slice50 & this.state.slice25;
        this.state.slice142 = this.state.slice25 ^ this.state.slice142;
        // slice25 is slice26 & ~slice4 here, so slice25 | slice4 equals slice26 | slice4, the
        // value slice25 itself held a few steps above. The two slice50 & slice137 products that
        // follow are again kept in separate fields, slice128 and slice131.
        this.state.slice137 = this.state.slice25 | this.state.slice4;
        this.state.slice128 = this.state.slice50 & this.state.slice137;
        this.state.slice128 = this.state.slice140 ^ this.state.slice128;
        this.state.slice131 = this.state.slice50 & this.state.slice137;
        this.state.slice131 = this.state.slice26 ^ this.state.slice131;
        this.state.slice154 = this.state.slice53 & (this.state.slice94 ^ -1);
        this.state.slice154 = this.state.slice78 ^ this.state.slice154;
        this.state.slice154 = this.state.slice37 | this.state.slice154;
        this.state.slice154 = this.state.slice103 ^ this.state.slice154;
        this.state.slice69 = this.state.slice154 ^ this.state.slice69;
        this.state.slice69 = this.state.slice69 & (this.state.slice7 ^ -1);
        this.state.slice69 = this.state.slice73 ^ this.state.slice69;
        // slice16 takes the result and is combined with slice32, which was set at the end of the
        // slice61 block. slice73 and slice154 are then masked by slice0 after slice0 changes.
        this.state.slice16 = this.state.slice69 ^ this.state.slice16;
        this.state.slice69 = this.state.slice16 & (this.state.slice32 ^ -1);
        // slice32 ^ (slice16 & ~slice32) equals slice16 | slice32. The next three steps take
        // slice16 & ~slice32, slice16 ^ slice32 and slice16 & slice32. For slice16 = 1100 and
        // slice32 = 1010, the four fields get 1110, 0100, 0110 and 1000.
        this.state.slice69 = this.state.slice32 ^ this.state.slice69;
        this.state.slice73 = this.state.slice16 & (this.state.slice32 ^ -1);
        this.state.slice154 = this.state.slice32 ^ this.state.slice16;
        this.state.slice103 = this.state.slice16 & this.state.slice32;
        this.state.slice94 = this.state.slice53 & (this.state.slice94 ^ -1);
        this.state.slice94 = this.state.slice110 ^ this.state.slice94;
        this.state.slice77 = this.state.slice94 ^ this.state.slice77;
        this.state.slice94 = this.state.slice61 & (this.state.slice77 ^ -1);
        this.state.slice94 = this.state.slice118 ^ this.state.slice94;
        this.state.slice77 = this.state.slice61 & this.state.slice77;
        this.state.slice118 = this.state.slice45 ^ this.state.slice53;
        this.state.slice118 &= this.state.slice37 ^ -1;
        this.state.slice118 = this.state.slice145 ^ this.state.slice118;
        this.state.slice77 = this.state.slice118 ^ this.state.slice77;
        this.state.slice77 &= this.state.slice7 ^ -1;
        this.state.slice77 = this.state.slice94 ^ this.state.slice77;
        // slice22 was read with its incoming value when slice75 was built. From here the new
        // slice22 is split by slice60 and slice30.
        this.state.slice22 = this.state.slice77 ^ this.state.slice22;
        this.state.slice77 = this.state.slice60 | this.state.slice22;
        this.state.slice48 = this.state.slice77 ^ this.state.slice48;
        // (slice60 | slice22) & ~slice60 equals slice22 & ~slice60, the same product slice77 is
        // set to later in this block. For slice60 = 1100 and slice22 = 1010, it is 1110 & 0011 =
        // 0010.
        this.state.slice94 = this.state.slice77 & (this.state.slice60 ^ -1);
        this.state.slice94 = this.state.slice30 | this.state.slice94;
        this.state.slice118 = this.state.slice22 & this.state.slice60;
        this.state.slice145 = this.state.slice30 | this.state.slice118;
        this.state.slice145 = this.state.slice77 ^ this.state.slice145;
        this.state.slice110 = this.state.slice30 | this.state.slice118;
        // slice118 is slice22 & slice60, so slice60 & ~slice118 equals slice60 & ~slice22: for
        // slice60 = 1100 and slice22 = 1010, 1100 & 0111 = 0100. slice78 was last read in the
        // slice53 block, so it can be reused here.
        this.state.slice78 = this.state.slice60 & (this.state.slice118 ^ -1);
        this.state.slice132 = this.state.slice78 ^ this.state.slice30;
        this.state.slice68 = this.state.slice22 ^ this.state.slice68;
        this.state.slice82 = this.state.slice22 ^ this.state.slice60;
        this.state.slice81 = this.state.slice30 | this.state.slice82;
        this.state.slice81 = this.state.slice118 ^ this.state.slice81;
        this.state.slice102 = this.state.slice82 & (this.state.slice30 ^ -1);
        this.state.slice102 = this.state.slice77 ^ this.state.slice102;
        this.state.slice77 = this.state.slice22 & (this.state.slice60 ^ -1);
        this.state.slice110 = this.state.slice77 ^ this.state.slice110;
        this.state.slice56 = this.state.slice77 & (this.state.slice30 ^ -1);
        this.state.slice56 = this.state.slice60 ^ this.state.slice56;
        // slice119 and slice77 both get slice77 & ~slice30. slice119 must be taken first, because
        // the next step overwrites slice77.
        this.state.slice119 = this.state.slice77 & (this.state.slice30 ^ -1);
        this.state.slice77 = this.state.slice77 & (this.state.slice30 ^ -1);
        this.state.slice77 = this.state.slice82 ^ this.state.slice77;
        this.state.slice88 = this.state.slice146 ^ this.state.slice88;
        this.state.slice88 |= this.state.slice28;
        this.state.slice88 = this.state.slice80 ^ this.state.slice88;
        this.state.slice80 = this.state.slice58 & (this.state.slice88 ^ -1);
        this.state.slice80 = this.state.slice129 ^ this.state.slice80;
        // slice49 takes the result. slice138, slice72, slice150, slice144, slice74, slice155,
        // slice13 and slice151 are then each ORed with slice49 or masked by ~slice49.
        this.state.slice49 = this.state.slice80 ^ this.state.slice49;
        this.state.slice138 = this.state.slice49 | this.state.slice138;
        this.state.slice138 = this.state.slice99 ^ this.state.slice138;
        this.state.slice138 |= this.state.slice134;
        this.state.slice72 = this.state.slice49 | this.state.slice72;
        this.state.slice72 = this.state.slice127 ^ this.state.slice72;
        this.state.slice150 = this.state.slice49 | this.state.slice150;
        this.state.slice150 = this.state.slice66 ^ this.state.slice150;
        this.state.slice150 &= this.state.slice134 ^ -1;
        this.state.slice144 &= this.state.slice49 ^ -1;
        this.state.slice144 = this.state.slice100 ^ this.state.slice144;
        this.state.slice74 = this.state.slice49 | this.state.slice74;
        this.state.slice74 = this.state.slice106 ^ this.state.slice74;
        this.state.slice74 |= this.state.slice134;
        this.state.slice74 = this.state.slice144 ^ this.state.slice74;
        // This is the only write to slice14. Every earlier mask that uses slice14 read its
        // incoming value.
        this.state.slice14 = this.state.slice74 ^ this.state.slice14;
        this.state.slice74 = this.state.slice14 | this.state.slice30;
        this.state.slice144 = this.state.slice1 & (this.state.slice14 ^ -1);
        this.state.slice155 = this.state.slice49 | this.state.slice155;
        this.state.slice155 = this.state.slice163 ^ this.state.slice155;
        this.state.slice138 = this.state.slice155 ^ this.state.slice138;
        // This is the only write to slice0. The products below combine it with slice54, which
        // changed in the slice61 block.
        this.state.slice0 = this.state.slice138 ^ this.state.slice0;
        this.state.slice138 = this.state.slice32 & (this.state.slice0 ^ -1);
        // slice138 is reused as slice8 & ~(slice32 & ~slice0). It reads slice0's new value and
        // slice8 as updated in the slice63 block.
        this.state.slice138 = this.state.slice8 & (this.state.slice138 ^ -1);
        // slice155, slice163, slice66, slice127 and slice99 all start from slice54 & ~slice0,
        // while slice106 and slice100 start from slice54 & slice0.
        this.state.slice155 = this.state.slice54 & (this.state.slice0 ^ -1);
        this.state.slice163 = this.state.slice54 & (this.state.slice0 ^ -1);
        this.state.slice106 = this.state.slice54 & this.state.slice0;
        this.state.slice100 = this.state.slice54 & this.state.slice0;
        // slice100 is rebuilt only after slice144 read its previous value in the slice49 block.
        // The mask keeps slice30 only outside slice54 & slice0.
        this.state.slice100 = this.state.slice30 & (this.state.slice100 ^ -1);
        this.state.slice66 = this.state.slice54 & (this.state.slice0 ^ -1);
        this.state.slice73 = this.state.slice0 & this.state.slice73;
        this.state.slice154 = this.state.slice154 & (this.state.slice0 ^ -1);
        this.state.slice127 = this.state.slice54 & (this.state.slice0 ^ -1);
        this.state.slice127 &= this.state.slice30;
        this.state.slice99 = this.state.slice54 & (this.state.slice0 ^ -1);
        this.state.slice13 = this.state.slice13 & (this.state.slice49 ^ -1);
        this.state.slice13 = this.state.slice153 ^ this.state.slice13;
        this.state.slice13 |= this.state.slice134;
        this.state.slice13 = this.state.slice72 ^ this.state.slice13;
        // This is the only write to slice36; the whole slice12 block read its incoming value.
        this.state.slice36 = this.state.slice13 ^ this.state.slice36;
        this.state.slice151 = this.state.slice151 & (this.state.slice49 ^ -1);
        this.state.slice151 = this.state.slice126 ^ this.state.slice151;
        this.state.slice150 = this.state.slice151 ^ this.state.slice150;
        // This is the only write to slice105. From here its new value is combined with slice34,
        // slice26, slice160, slice92, slice114 and slice86 from the slice26 block.
        this.state.slice105 = this.state.slice150 ^ this.state.slice105;
        this.state.slice150 = this.state.slice105 & this.state.slice160;
        this.state.slice150 &= this.state.slice2 ^ -1;
        this.state.slice151 = this.state.slice160 ^ this.state.slice105;
        this.state.slice151 = this.state.slice2 | this.state.slice151;
        this.state.slice126 = this.state.slice105 & this.state.slice34;
        this.state.slice126 = this.state.slice33 ^ this.state.slice126;
        this.state.slice33 = this.state.slice126 & (this.state.slice2 ^ -1);
        this.state.slice13 = this.state.slice105 & this.state.slice114;
        this.state.slice13 = this.state.slice2 | this.state.slice13;
        this.state.slice72 = this.state.slice105 & (this.state.slice92 ^ -1);
        this.state.slice72 = this.state.slice86 ^ this.state.slice72;
        this.state.slice112 = this.state.slice72 ^ this.state.slice112;
        this.state.slice112 &= this.state.slice10 ^ -1;
        this.state.slice112 = this.state.slice150 ^ this.state.slice112;
        this.state.slice150 = this.state.slice105 & (this.state.slice34 ^ -1);
        this.state.slice150 = this.state.slice86 ^ this.state.slice150;
        this.state.slice13 = this.state.slice150 ^ this.state.slice13;
        this.state.slice150 = this.state.slice105 & this.state.slice34;
        // (slice105 & slice34) ^ slice34 leaves slice34 & ~slice105: for slice34 = 1100 and
        // slice105 = 1010, 1000 ^ 1100 = 0100. The previous slice150 was already folded into
        // slice13, so it can be overwritten.
        this.state.slice150 = this.state.slice34 ^ this.state.slice150;
        this.state.slice150 = this.state.slice2 | this.state.slice150;
        this.state.slice162 = this.state.slice105 & this.state.slice162;
        this.state.slice151 = this.state.slice162 ^ this.state.slice151;
        this.state.slice151 |= this.state.slice10;
        this.state.slice162 = this.state.slice105 & this.state.slice34;
        this.state.slice162 = this.state.slice160 ^ this.state.slice162;
        this.state.slice162 &= this.state.slice2 ^ -1;
        this.state.slice162 = this.state.slice126 ^ this.state.slice162;
        this.state.slice162 &= this.state.slice10 ^ -1;
        this.state.slice162 = this.state.slice13 ^ this.state.slice162;
        this.state.slice13 = this.state.slice2 | this.state.slice105;
        this.state.slice13 = this.state.slice10 & this.state.slice13;
        this.state.slice126 = this.state.slice105 & (this.state.slice86 ^ -1);
        this.state.slice126 = this.state.slice34 ^ this.state.slice126;
        this.state.slice153 = this.state.slice2 | this.state.slice126;
        this.state.slice80 = this.state.slice105 & (this.state.slice34 ^ -1);
        this.state.slice80 = this.state.slice2 | this.state.slice80;
        this.state.slice80 = this.state.slice126 ^ this.state.slice80;
        this.state.slice92 = this.state.slice105 & (this.state.slice92 ^ -1);
        this.state.slice92 = this.state.slice160 ^ this.state.slice92;
        this.state.slice126 = this.state.slice105 & this.state.slice160;
        this.state.slice126 = this.state.slice26 ^ this.state.slice126;
        this.state.slice126 = this.state.slice2 | this.state.slice126;
        this.state.slice126 = this.state.slice72 ^ this.state.slice126;
        this.state.slice101 = this.state.slice126 ^ this.state.slice101;
        this.state.slice126 = this.state.slice105 & (this.state.slice26 ^ -1);
        this.state.slice126 = this.state.slice86 ^ this.state.slice126;
        this.state.slice150 = this.state.slice126 ^ this.state.slice150;
        this.state.slice13 = this.state.slice150 ^ this.state.slice13;
        this.state.slice150 = this.state.slice10 | this.state.slice150;
        this.state.slice150 = this.state.slice80 ^ this.state.slice150;
        this.state.slice33 = this.state.slice126 ^ this.state.slice33;
        this.state.slice33 |= this.state.slice10;
        this.state.slice33 = this.state.slice92 ^ this.state.slice33;
        this.state.slice92 = this.state.slice105 & (this.state.slice160 ^ -1);
        this.state.slice92 = this.state.slice34 ^ this.state.slice92;
        this.state.slice92 &= this.state.slice2 ^ -1;
        this.state.slice151 = this.state.slice92 ^ this.state.slice151;
        this.state.slice114 = this.state.slice105 & this.state.slice114;
        this.state.slice114 = this.state.slice160 ^ this.state.slice114;
        this.state.slice153 = this.state.slice114 ^ this.state.slice153;
        this.state.slice164 = this.state.slice153 ^ this.state.slice164;
        this.state.slice58 = this.state.slice88 & (this.state.slice58 ^ -1);
        this.state.slice58 = this.state.slice129 ^ this.state.slice58;
        // slice35 takes the result. The following steps combine it with slice19, slice27 and
        // slice57, and mask with slice3.
        this.state.slice35 = this.state.slice58 ^ this.state.slice35;
        this.state.slice161 = this.state.slice35 | this.state.slice161;
        this.state.slice161 = this.state.slice133 ^ this.state.slice161;
        this.state.slice161 &= this.state.slice43;
        this.state.slice65 = this.state.slice65 & (this.state.slice35 ^ -1);
        this.state.slice65 = this.state.slice108 ^ this.state.slice65;
        // slice75 still holds slice5 & ~slice51 from the slice51 block and is widened here by
        // slice35. It is then XORed with slice97, which still holds (slice51 & ~slice5) ^ slice27
        // ^ slice121 from that block.
        this.state.slice75 = this.state.slice35 | this.state.slice75;
        this.state.slice75 = this.state.slice97 ^ this.state.slice75;
        this.state.slice97 = this.state.slice19 & (this.state.slice35 ^ -1);
        // slice97 is slice19 & ~slice35, so slice19 & ~slice97 equals slice19 & slice35: for
        // slice19 = 1100 and slice35 = 1010, slice97 = 0100 and slice108 = 1000. slice108's old
        // value was already used to rebuild slice65.
        this.state.slice108 = this.state.slice19 & (this.state.slice97 ^ -1);
        this.state.slice133 = this.state.slice3 | this.state.slice108;
        this.state.slice58 = this.state.slice27 | this.state.slice108;
        this.state.slice108 = this.state.slice27 | this.state.slice108;
        this.state.slice108 = this.state.slice57 & this.state.slice108;
        this.state.slice129 = this.state.slice97 & (this.state.slice27 ^ -1);
        // slice97 ^ (slice97 & ~slice27) leaves slice97 & slice27, which the next step narrows to
        // slice57. For slice97 = 0110 and slice27 = 1010, 0100 ^ 0110 = 0010.
        this.state.slice129 = this.state.slice97 ^ this.state.slice129;
        this.state.slice129 = this.state.slice57 & this.state.slice129;
        this.state.slice157 = this.state.slice157 & (this.state.slice35 ^ -1);
        this.state.slice157 = this.state.slice152 ^ this.state.slice157;
        this.state.slice161 = this.state.slice157 ^ this.state.slice161;
        // This is the only write to slice6; the many masks above read its incoming value. slice60
        // and slice122 are combined with the new value.
        this.state.slice6 = this.state.slice161 ^ this.state.slice6;
        this.state.slice161 = this.state.slice6 | this.state.slice122;
        // slice122 ^ (slice6 | slice122) leaves slice6 & ~slice122: for slice6 = 1100 and slice122
        // = 1010, 1110 ^ 1010 = 0100. slice6 holds its final value from the step above.
        this.state.slice161 = this.state.slice122 ^ this.state.slice161;
        this.state.slice157 = this.state.slice161 & this.state.slice60;
        // slice157 and slice161 both take slice161 & slice60. slice157 must be taken first, since
        // this step overwrites slice161.
        this.state.slice161 = this.state.slice161 & this.state.slice60;
        this.state.slice152 = this.state.slice60 & (this.state.slice6 ^ -1);
        this.state.slice152 = this.state.slice52 & (this.state.slice152 ^ -1);
        this.state.slice88 = this.state.slice6 | this.state.slice122;
        this.state.slice153 = this.state.slice88 & (this.state.slice60 ^ -1);
        this.state.slice88 = this.state.slice60 | this.state.slice88;
        this.state.slice114 = this.state.slice35 ^ this.state.slice27;
        this.state.slice114 = this.state.slice57 & this.state.slice114;
        this.state.slice160 = this.state.slice35 & (this.state.slice27 ^ -1);
        this.state.slice160 = this.state.slice19 ^ this.state.slice160;
        this.state.slice160 = this.state.slice57 & (this.state.slice160 ^ -1);
        this.state.slice160 = this.state.slice19 ^ this.state.slice160;
        this.state.slice160 = this.state.slice3 | this.state.slice160;
        this.state.slice160 = this.state.slice129 ^ this.state.slice160;
        this.state.slice160 &= this.state.slice11 ^ -1;
        // slice130 was built in the slice121 block and extended by slice136, and it is widened
        // here by slice35. slice59 joins it next, and then slice43 masks it.
        this.state.slice130 = this.state.slice35 | this.state.slice130;
        this.state.slice130 = this.state.slice59 ^ this.state.slice130;
        this.state.slice130 = this.state.slice43 & (this.state.slice130 ^ -1);
        this.state.slice130 = this.state.slice65 ^ this.state.slice130;
        // slice135 takes the result. It masks slice151, slice101, slice112, slice33 and slice125
        // before they are folded into slice39, slice45, slice134 and slice33.
        this.state.slice135 = this.state.slice130 ^ this.state.slice135;
        this.state.slice151 = this.state.slice151 & (this.state.slice135 ^ -1);
        this.state.slice151 = this.state.slice13 ^ this.state.slice151;
        // This is the only write to slice39. Every earlier mask on slice39, in the slice61 and
        // slice63 blocks, read its incoming value.
        this.state.slice39 = this.state.slice151 ^ this.state.slice39;
        this.state.slice101 = this.state.slice101 & (this.state.slice135 ^ -1);
        this.state.slice101 = this.state.slice164 ^ this.state.slice101;
        this.state.slice45 = this.state.slice101 ^ this.state.slice45;
        // slice101 is reused for slice2 & ~slice135 right after it has been folded into slice45.
        this.state.slice101 = this.state.slice2 & (this.state.slice135 ^ -1);
        this.state.slice112 = this.state.slice135 | this.state.slice112;
        this.state.slice112 = this.state.slice162 ^ this.state.slice112;
        // This is the only write to slice134. The masks in the slice9 and slice49 blocks all read
        // its incoming value.
        this.state.slice134 = this.state.slice112 ^ this.state.slice134;
        this.state.slice33 = this.state.slice135 | this.state.slice33;
        this.state.slice33 = this.state.slice150 ^ this.state.slice33;
        this.state.slice33 ^= this.state.slice43;
        this.state.slice125 &= this.state.slice135 ^ -1;
        this.state.slice76 = this.state.slice35 | this.state.slice76;
        this.state.slice76 = this.state.slice107 ^ this.state.slice76;
        this.state.slice76 &= this.state.slice43;
        this.state.slice107 = this.state.slice35 ^ this.state.slice19;
        // slice159 is read with its incoming value and updated here. slice150 takes slice159 ^
        // slice57 before slice159 is ORed with slice57, so the order of these two steps decides
        // which value slice150 sees.
        this.state.slice159 = this.state.slice107 ^ this.state.slice159;
        this.state.slice150 = this.state.slice159 ^ this.state.slice57;
        this.state.slice159 = this.state.slice57 | this.state.slice159;
        this.state.slice112 = this.state.slice35 & (this.state.slice19 ^ -1);
        this.state.slice162 = this.state.slice112 ^ this.state.slice27;
        this.state.slice162 = this.state.slice162 ^ this.state.slice57;
        // This is the only update of slice93, from its incoming value. It is then folded into
        // slice108 and masked by ~slice3.
        this.state.slice93 = this.state.slice112 ^ this.state.slice93;
        this.state.slice108 = this.state.slice93 ^ this.state.slice108;
        this.state.slice108 &= this.state.slice3 ^ -1;
        this.state.slice164 = this.state.slice112 & (this.state.slice27 ^ -1);
        // slice164 and slice151 both get slice112 & ~slice27, and slice112 is slice35 & ~slice19
        // here. slice151 then absorbs slice97 and is read into slice13 before it is rebuilt from
        // slice27 | slice35.
        this.state.slice151 = this.state.slice112 & (this.state.slice27 ^ -1);
        this.state.slice151 = this.state.slice97 ^ this.state.slice151;
        this.state.slice58 = this.state.slice112 ^ this.state.slice58;
        this.state.slice13 = this.state.slice57 & (this.state.slice58 ^ -1);
        this.state.slice13 = this.state.slice151 ^ this.state.slice13;
        this.state.slice108 = this.state.slice13 ^ this.state.slice108;
        this.state.slice58 = this.state.slice57 & this.state.slice58;
        this.state.slice13 = this.state.slice35 & (this.state.slice27 ^ -1);
        this.state.slice13 = this.state.slice97 ^ this.state.slice13;
        this.state.slice114 = this.state.slice13 ^ this.state.slice114;
        this.state.slice114 &= this.state.slice3 ^ -1;
        // slice35 & ~slice27 is rebuilt here, after the copy above was folded into slice114. This
        // copy is inverted as a mask on slice57 into slice13.
        this.state.slice13 = this.state.slice35 & (this.state.slice27 ^ -1);
        this.state.slice13 = this.state.slice57 & (this.state.slice13 ^ -1);
        this.state.slice151 = this.state.slice27 | this.state.slice35;
        this.state.slice151 = this.state.slice97 ^ this.state.slice151;
        // The method ends here. The values left in the fields, including those used as scratch,
        // are what the next call on this state starts from.
        this.state.slice130 = this.state.slice151 | this.state.slice57;
    }
}
