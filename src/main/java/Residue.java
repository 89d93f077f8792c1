/**
 * Reads one residue configuration from BitReader when constructed, and each decode call rebuilds
 * an output vector by summing codebook vectors over eight passes. Field initializers run in
 * declaration order before the constructor body, so the 16-bit type and the 24-bit begin are read
 * first. The constructor then reads end, partition size, class count, classbook index and the
 * per-class cascade masks. All three decode methods share one loop: zero the output, read class
 * words on pass 0 to classify partitions, then on each pass add vectors from the book that each
 * class names for that pass.
 */
public class Residue {
    int residueType = BitReader.readBits(16);
    int classbookIndex;
    int begin = BitReader.readBits(24);
    int end;
    int partitionSize;
    int classifications;
    int[] cascadeBooks;

    /**
     * Output is accumulated with +=, so the first n entries are zeroed up front. When silent,
     * nothing is read from the stream and the result stays all zeros. n must cover begin +
     * numPartitions * partitionSize, the highest index written.
     */
    void decode(float[] output, int n, boolean silent) {
        for (int i = 0; i < n; ++i) {
            output[i] = 0.0F;
        }

        if (!silent) {
            int codebookSize = BitReader.codebooks[classbookIndex].dimensions;
            // Integer division drops a trailing partial partition: begin 0, end 100 and
            // partitionSize 32 give 3 partitions covering indices 0 to 95.
            int numPartitions = (end - begin) / partitionSize;
            int[] classifiedPartitions = new int[numPartitions];

            // Pass p uses bit p of each class's cascade mask, so the eight passes cover all eight
            // bits.
            for (int pass = 0; pass < 8; ++pass) {
                int partition = 0;

                while (partition < numPartitions) {
                    if (pass == 0) {
                        // One class word packs the classes of codebookSize consecutive partitions
                        // as base-classifications digits, most significant first. For example,
                        // with 4 classes and dimension 2, word 13 gives the later partition 13 % 4
                        // = 1 and the earlier one 3 % 4 = 3. Digits that fall past the last
                        // partition are discarded but still divided out.
                        int classCode = BitReader.codebooks[classbookIndex].decodeScalar();
                        for (int i = codebookSize - 1; i >= 0; --i) {
                            if (partition + i < numPartitions) {
                                classifiedPartitions[partition + i] = classCode % classifications;
                            }
                            classCode /= classifications;
                        }
                    }

                    // Each group of codebookSize partitions matches one class word, so pass 0
                    // reads the next word only after this loop has moved past the group.
                    for (int i = 0; i < codebookSize; ++i) {
                        int classIdx = classifiedPartitions[partition];
                        int cascadeIdx = classIdx * 8 + pass;
                        int bookIdx = cascadeBooks[cascadeIdx];

                        // A book index of -1 marks a pass with no data for this class, and that
                        // partition is skipped without reading.
                        if (bookIdx >= 0) {
                            int outputOffset = begin + partition * partitionSize;
                            Codebook codebook = BitReader.codebooks[bookIdx];

                            if (residueType == 0) {
                                // Type 0 interleaves: with partitionSize 8 and dimension 2, step
                                // is 4, so vector k lands at offsets k and k + 4.
                                int step = partitionSize / codebook.dimensions;
                                for (int k = 0; k < step; ++k) {
                                    float[] vector = codebook.decodeVector();
                                    for (int j = 0; j < codebook.dimensions; ++j) {
                                        output[outputOffset + k + j * step] += vector[j];
                                    }
                                }
                            } else {
                                // Any other type writes each vector's components to consecutive
                                // positions until partitionSize entries are filled.
                                int idx = 0;
                                while (idx < partitionSize) {
                                    float[] vector = codebook.decodeVector();
                                    for (int j = 0; j < codebook.dimensions; ++j) {
                                        output[outputOffset + idx] += vector[j];
                                        ++idx;
                                    }
                                }
                            }
                        }

                        if (++partition >= numPartitions) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Performs the same decoding as decode, with the same zeroing, silent handling and pass
     * structure.
     */
    void decodeInterleaved(float[] output, int n, boolean silent) {
        for (int i = 0; i < n; ++i) {
            output[i] = 0.0F;
        }

        if (!silent) {
            int codebookSize = BitReader.codebooks[classbookIndex].dimensions;
            int numPartitions = (end - begin) / partitionSize;
            int[] classifiedPartitions = new int[numPartitions];

            for (int pass = 0; pass < 8; ++pass) {
                int partition = 0;

                while (partition < numPartitions) {
                    if (pass == 0) {
                        int classCode = BitReader.codebooks[classbookIndex].decodeScalar();
                        for (int i = codebookSize - 1; i >= 0; --i) {
                            if (partition + i < numPartitions) {
                                classifiedPartitions[partition + i] = classCode % classifications;
                            }
                            classCode /= classifications;
                        }
                    }

                    for (int i = 0; i < codebookSize; ++i) {
                        int classIdx = classifiedPartitions[partition];
                        int cascadeIdx = classIdx * 8 + pass;
                        int bookIdx = cascadeBooks[cascadeIdx];

                        if (bookIdx >= 0) {
                            int outputOffset = begin + partition * partitionSize;
                            Codebook codebook = BitReader.codebooks[bookIdx];

                            if (residueType == 0) {
                                int step = partitionSize / codebook.dimensions;
                                for (int k = 0; k < step; ++k) {
                                    float[] vector = codebook.decodeVector();
                                    for (int j = 0; j < codebook.dimensions; ++j) {
                                        output[outputOffset + k + j * step] += vector[j];
                                    }
                                }
                            } else {
                                int idx = 0;
                                while (idx < partitionSize) {
                                    float[] vector = codebook.decodeVector();
                                    for (int j = 0; j < codebook.dimensions; ++j) {
                                        output[outputOffset + idx] += vector[j];
                                        ++idx;
                                    }
                                }
                            }
                        }

                        if (++partition >= numPartitions) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Behaves like decode and decodeInterleaved. All three read from the same BitReader state, so
     * calls must follow the order of the stream.
     */
    void decodeChannel(float[] output, int n, boolean silent) {
        for (int i = 0; i < n; ++i) {
            output[i] = 0.0F;
        }

        if (!silent) {
            int codebookSize = BitReader.codebooks[classbookIndex].dimensions;
            int numPartitions = (end - begin) / partitionSize;
            int[] classifiedPartitions = new int[numPartitions];

            for (int pass = 0; pass < 8; ++pass) {
                int partition = 0;

                while (partition < numPartitions) {
                    if (pass == 0) {
                        int classCode = BitReader.codebooks[classbookIndex].decodeScalar();
                        for (int i = codebookSize - 1; i >= 0; --i) {
                            if (partition + i < numPartitions) {
                                classifiedPartitions[partition + i] = classCode % classifications;
                            }
                            classCode /= classifications;
                        }
                    }

                    for (int i = 0; i < codebookSize; ++i) {
                        int classIdx = classifiedPartitions[partition];
                        int cascadeIdx = classIdx * 8 + pass;
                        int bookIdx = cascadeBooks[cascadeIdx];

                        if (bookIdx >= 0) {
                            int outputOffset = begin + partition * partitionSize;
                            Codebook codebook = BitReader.codebooks[bookIdx];

                            if (residueType == 0) {
                                int step = partitionSize / codebook.dimensions;
                                for (int k = 0; k < step; ++k) {
                                    float[] vector = codebook.decodeVector();
                                    for (int j = 0; j < codebook.dimensions; ++j) {
                                        output[outputOffset + k + j * step] += vector[j];
                                    }
                                }
                            } else {
                                int idx = 0;
                                while (idx < partitionSize) {
                                    float[] vector = codebook.decodeVector();
                                    for (int j = 0; j < codebook.dimensions; ++j) {
                                        output[outputOffset + idx] += vector[j];
                                        ++idx;
                                    }
                                }
                            }
                        }

                        if (++partition >= numPartitions) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Continues the header read started by the field initializers. partitionSize and
     * classifications are stored one above their coded values, so neither can be zero and the
     * divisions and modulos in decode are defined.
     */
    Residue() {
        end = BitReader.readBits(24);
        partitionSize = BitReader.readBits(24) + 1;
        classifications = BitReader.readBits(6) + 1;
        classbookIndex = BitReader.readBits(8);

        int[] cascadeFlags = new int[classifications];

        // Each class has a 3-bit low mask and, when the flag bit is set, 5 more bits shifted above
        // it, forming an 8-bit pass mask. For example, low 5 with high 1 gives 5 | 8 = 13, so
        // passes 0, 2 and 3 are active.
        for (int i = 0; i < classifications; ++i) {
            int lowBits = BitReader.readBits(3);
            boolean hasHighBits = BitReader.readBit() != 0;

            int highBits = 0;
            if (hasHighBits) {
                highBits = BitReader.readBits(5);
            }
            cascadeFlags[i] = lowBits | highBits << 3;
        }

        // Code book to use per cascade per class
        cascadeBooks = new int[classifications * 8];

        // Entry i serves class i >> 3 and pass i & 7. An 8-bit book index is read only for set
        // mask bits and the rest become -1, so bits are consumed class by class, pass by pass.
        for (int i = 0; i < classifications * 8; ++i) {
            int bookIndex = i >> 3;
            int bitMask = 1 << (i & 7);
            cascadeBooks[i] = (cascadeFlags[bookIndex] & bitMask) != 0 ? BitReader.readBits(8) : -1;
        }
    }
}
