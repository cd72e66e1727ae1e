/*
 * Names the two composition kinds: with a vehicle and without one.
 */
package br.com.welvitor.dispatch.model.composition

enum class CompositionTypes {

	WITH_VEHICLE,

	WITHOUT_VEHICLE
}
