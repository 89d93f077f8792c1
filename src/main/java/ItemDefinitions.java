class ItemDefinitions {
}
