class LOOKUP_TABLE {
}
